/*
 * Stand-in for the loader's payload context: the player on the connection, and the receiving
 * side's main thread, where enqueueWork queues a task.
 */
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable task);

    Player player();
}
