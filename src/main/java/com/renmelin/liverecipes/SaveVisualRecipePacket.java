/*
 * Carries a recipe definition as a custom network payload: a recipe id, a shaped flag, an
 * ingredient list, a result id and count, and an editing-existing flag. The codec's encode and
 * decode walk the same fixed field order, so a change to one must be mirrored in the other.
 * Decoding always yields exactly nine ingredient slots.
 */
package com.renmelin.liverecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

record SaveVisualRecipePacket(
        String recipeId,
        boolean shaped,
        List<String> ingredients,
        String resultId,
        int resultCount,
        boolean editingExisting
) implements CustomPacketPayload {
    static final Type<SaveVisualRecipePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(LiveRecipes.MOD_ID, "save_recipe")
    );

    static final StreamCodec<FriendlyByteBuf, SaveVisualRecipePacket> STREAM_CODEC =
            StreamCodec.of(SaveVisualRecipePacket::encode, SaveVisualRecipePacket::decode);

    SaveVisualRecipePacket {
        // List.copyOf makes the list unmodifiable and rejects null entries, so an empty slot must
        // be an empty string rather than null.
        ingredients = List.copyOf(ingredients);
    }

    private static void encode(FriendlyByteBuf buffer, SaveVisualRecipePacket packet) {
        buffer.writeUtf(packet.recipeId, 128);
        buffer.writeBoolean(packet.shaped);
        buffer.writeVarInt(packet.ingredients.size());
        packet.ingredients.forEach(ingredient -> buffer.writeUtf(ingredient, 128));
        buffer.writeUtf(packet.resultId, 128);
        buffer.writeVarInt(packet.resultCount);
        buffer.writeBoolean(packet.editingExisting);
    }

    private static SaveVisualRecipePacket decode(FriendlyByteBuf buffer) {
        String recipeId = buffer.readUtf(128);
        boolean shaped = buffer.readBoolean();
        int size = buffer.readVarInt();
        // Counts outside 0 to 9 stop decoding before any ingredient string is read.
        if (size < 0 || size > 9) {
            throw new IllegalArgumentException("Ingredientes inválidos: " + size);
        }

        List<String> ingredients = new ArrayList<>(9);
        for (int index = 0; index < size; index++) {
            ingredients.add(buffer.readUtf(128));
        }
        // Pads short lists; for example, four sent ingredients decode as those four followed by
        // five empty strings.
        while (ingredients.size() < 9) {
            ingredients.add("");
        }

        return new SaveVisualRecipePacket(
                recipeId,
                shaped,
                ingredients,
                buffer.readUtf(128),
                buffer.readVarInt(),
                buffer.readBoolean()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
