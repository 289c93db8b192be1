/*
 * Client-to-server payload asking to disable the recipe with the given id, sent by the editor's
 * second press of Remove. The codec writes the id as one UTF string of at most 128 characters.
 */
package com.renmelin.liverecipes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

record RemoveVisualRecipePacket(String recipeId) implements CustomPacketPayload {
    static final Type<RemoveVisualRecipePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(LiveRecipes.MOD_ID, "remove_recipe")
    );

    static final StreamCodec<FriendlyByteBuf, RemoveVisualRecipePacket> STREAM_CODEC =
            StreamCodec.of(RemoveVisualRecipePacket::encode, RemoveVisualRecipePacket::decode);

    private static void encode(FriendlyByteBuf buffer, RemoveVisualRecipePacket packet) {
        buffer.writeUtf(packet.recipeId, 128);
    }

    private static RemoveVisualRecipePacket decode(FriendlyByteBuf buffer) {
        return new RemoveVisualRecipePacket(buffer.readUtf(128));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
