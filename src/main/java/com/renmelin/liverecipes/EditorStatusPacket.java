/*
 * Server-to-client payload carrying a chat component and an error flag, which the client handler
 * passes to the open editor's status display.
 */
package com.renmelin.liverecipes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

record EditorStatusPacket(Component message, boolean error) implements CustomPacketPayload {
    static final Type<EditorStatusPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(LiveRecipes.MOD_ID, "editor_status")
    );

    /**
     * Writes the message and then the flag, and decodes them in the same order into the
     * constructor, so swapping the pairs changes the wire format. The component codec is what
     * requires the registry-aware buffer type.
     */
    static final StreamCodec<RegistryFriendlyByteBuf, EditorStatusPacket> STREAM_CODEC = StreamCodec.composite(
            ComponentSerialization.STREAM_CODEC,
            EditorStatusPacket::message,
            ByteBufCodecs.BOOL,
            EditorStatusPacket::error,
            EditorStatusPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
