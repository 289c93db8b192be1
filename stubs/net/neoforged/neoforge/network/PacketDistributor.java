/*
 * Stand-in for the loader's packet sending. One local client is connected, as the player in
 * Minecraft.player; payloads for any other player go nowhere.
 */
package net.neoforged.neoforge.network;

import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivers each payload synchronously inside the send call, through PayloadRegistrar's encode and
 * decode, unlike the real distributor, which sends it over a network connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == player) {
            PayloadRegistrar.deliver(false, payload, new Context(player, client));
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().player;
        PayloadRegistrar.deliver(true, payload, new Context(player, player.server));
    }

    private record Context(Player player, Executor mainThread) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            mainThread.execute(task);
        }
    }
}
