/*
 * Server-to-client payload with a fresh recipe list for an editor that is already open. Its wire
 * format matches OpenRecipeEditorPacket exactly (VarInt count, then each summary), and only the
 * payload type id differs. That type id routes it to the update handler instead of the open
 * handler.
 */
package com.renmelin.liverecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

record RecipeCatalogPacket(List<RecipeSummary> recipes) implements CustomPacketPayload {
    static final Type<RecipeCatalogPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(LiveRecipes.MOD_ID, "recipe_catalog")
    );

    static final StreamCodec<FriendlyByteBuf, RecipeCatalogPacket> STREAM_CODEC = StreamCodec.of(
            RecipeCatalogPacket::encode,
            RecipeCatalogPacket::decode
    );

    /**
     * The defensive copy is unmodifiable and rejects null elements, so the packet cannot change
     * after it is built.
     */
    RecipeCatalogPacket {
        recipes = List.copyOf(recipes);
    }

    private static void encode(FriendlyByteBuf buffer, RecipeCatalogPacket payload) {
        buffer.writeVarInt(payload.recipes.size());
        payload.recipes.forEach(recipe -> recipe.encode(buffer));
    }

    private static RecipeCatalogPacket decode(FriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        // Reject implausible sizes before allocating.
        if (size < 0 || size > 100_000) {
            throw new IllegalArgumentException("Catálogo inválido: " + size);
        }

        // Once the check passes, the capacity lies between 0 and 100,000. Each
        // RecipeSummary.decode consumes its own bytes in sequence, so summaries must be read in
        // the order they were written.
        List<RecipeSummary> recipes = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            recipes.add(RecipeSummary.decode(buffer));
        }
        return new RecipeCatalogPacket(recipes);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
