/*
 * Server-to-client payload carrying the recipe summaries that open the editor. The list is copied
 * on construction. The hand-written codec writes a VarInt count followed by each summary's own
 * encoding, and decode reads them back in the same order.
 */
package com.renmelin.liverecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

record OpenRecipeEditorPacket(List<RecipeSummary> recipes) implements CustomPacketPayload {
    static final Type<OpenRecipeEditorPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(LiveRecipes.MOD_ID, "open_editor")
    );

    static final StreamCodec<FriendlyByteBuf, OpenRecipeEditorPacket> STREAM_CODEC = StreamCodec.of(
            OpenRecipeEditorPacket::encode,
            OpenRecipeEditorPacket::decode
    );

    /**
     * List.copyOf returns an unmodifiable list and throws on null elements, so encode can iterate
     * without null checks.
     */
    OpenRecipeEditorPacket {
        recipes = List.copyOf(recipes);
    }

    private static void encode(FriendlyByteBuf buffer, OpenRecipeEditorPacket payload) {
        buffer.writeVarInt(payload.recipes.size());
        payload.recipes.forEach(recipe -> recipe.encode(buffer));
    }

    private static OpenRecipeEditorPacket decode(FriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        // Reject implausible sizes before allocating.
        if (size < 0 || size > 100_000) {
            throw new IllegalArgumentException("Catálogo inválido: " + size);
        }

        List<RecipeSummary> recipes = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            recipes.add(RecipeSummary.decode(buffer));
        }
        return new OpenRecipeEditorPacket(recipes);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
