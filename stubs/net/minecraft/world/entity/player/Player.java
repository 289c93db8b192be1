/*
 * Stand-in for the game's player entity, the type a payload context hands out.
 */
package net.minecraft.world.entity.player;

public abstract class Player {
}
