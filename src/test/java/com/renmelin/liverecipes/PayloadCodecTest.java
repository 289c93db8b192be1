/*
 * Checks that each payload's stream codec decodes to what it encoded, and that decoding throws on
 * counts the codecs refuse.
 */
package com.renmelin.liverecipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * Nine slots mixing an item id, empty slots and a tag id, so that each slot form crosses the
     * wire.
     */
    private static final List<String> SLOTS = List.of("minecraft:diamond", "", "#minecraft:planks", "", "", "", "", "", "minecraft:stick");
    private static final RecipeSummary SUMMARY = new RecipeSummary("minecraft:stick", true, SLOTS, "minecraft:stick", 4);

    /**
     * Encode and decode share one buffer, so decoding reads the bytes just written.
     */
    private static <T> T roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, value);
        return codec.decode(buffer);
    }

    @Test
    void everyPayloadRoundTripsThroughItsCodec() {
        List<RecipeSummary> recipes = List.of(SUMMARY, new RecipeSummary("liverecipes:a", false, SLOTS, "minecraft:bread", 1));
        assertEquals(recipes, roundTrip(OpenRecipeEditorPacket.STREAM_CODEC, new OpenRecipeEditorPacket(recipes)).recipes());
        assertEquals(recipes, roundTrip(RecipeCatalogPacket.STREAM_CODEC, new RecipeCatalogPacket(recipes)).recipes());
        SaveVisualRecipePacket save = new SaveVisualRecipePacket("liverecipes:x", false, SLOTS, "minecraft:stick", 16, true);
        assertEquals(save, roundTrip(SaveVisualRecipePacket.STREAM_CODEC, save));
        assertEquals("liverecipes:x", roundTrip(RemoveVisualRecipePacket.STREAM_CODEC, new RemoveVisualRecipePacket("liverecipes:x")).recipeId());

        EditorStatusPacket status = roundTrip(EditorStatusPacket.STREAM_CODEC,
                new EditorStatusPacket(Component.translatable("status.liverecipes.editing", "minecraft:stick"), true));
        // The translatable message comes back as a component whose key resolves to this text.
        assertEquals("Editando minecraft:stick", status.message().getString());
        assertEquals(true, status.error());
    }

    @Test
    void decodingRefusesWhatTheCodecsCheck() {
        RegistryFriendlyByteBuf catalog = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // A catalog claiming 100001 recipes must be refused.
        catalog.writeVarInt(100_001);
        assertThrows(IllegalArgumentException.class, () -> RecipeCatalogPacket.STREAM_CODEC.decode(catalog));

        RegistryFriendlyByteBuf save = new RegistryFriendlyByteBuf(Unpooled.buffer());
        save.writeUtf("liverecipes:x", 128);
        save.writeBoolean(true);
        // 10 stands where the save's ingredient count goes, one more than the nine slots it
        // carries.
        save.writeVarInt(10);
        assertThrows(IllegalArgumentException.class, () -> SaveVisualRecipePacket.STREAM_CODEC.decode(save));
    }
}
