/*
 * Stand-in for the game's text codec: a flag, then the literal text, or the key and its arguments
 * as texts.
 */
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface ComponentSerialization {
    int MAX_LENGTH = 32767;

    StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of((buffer, component) -> {
        MutableComponent text = (MutableComponent) component;
        buffer.writeBoolean(text.args != null);
        buffer.writeUtf(text.text, MAX_LENGTH);
        if (text.args != null) {
            buffer.writeVarInt(text.args.length);
            for (Object arg : text.args) {
                buffer.writeUtf(MutableComponent.argumentText(arg), MAX_LENGTH);
            }
        }
    }, buffer -> {
        if (!buffer.readBoolean()) {
            return Component.literal(buffer.readUtf(MAX_LENGTH));
        }
        String key = buffer.readUtf(MAX_LENGTH);
        Object[] args = new Object[buffer.readVarInt()];
        for (int index = 0; index < args.length; index++) {
            // Arguments come back as plain strings, so a component argument loses its structure,
            // which the game's codec keeps.
            args[index] = buffer.readUtf(MAX_LENGTH);
        }
        return Component.translatable(key, args);
    });
}
