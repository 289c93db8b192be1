/*
 * One crafting recipe as the editor shows it: the recipe id, whether it is shaped, nine row-major
 * ingredient slots (an empty string for an empty slot; an item id, or # and a tag id), and the
 * result id and count. encode and decode walk the same fixed field order and always carry exactly
 * nine slots.
 */
package com.renmelin.liverecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

record RecipeSummary(String id, boolean shaped, List<String> ingredients, String resultId, int resultCount) {
    RecipeSummary {
        // Unmodifiable and free of nulls, like the payloads that carry it.
        ingredients = List.copyOf(ingredients);
    }

    void encode(FriendlyByteBuf buffer) {
        buffer.writeUtf(id, 128);
        buffer.writeBoolean(shaped);
        for (int index = 0; index < 9; index++) {
            buffer.writeUtf(ingredients.get(index), 128);
        }
        buffer.writeUtf(resultId, 128);
        buffer.writeVarInt(resultCount);
    }

    static RecipeSummary decode(FriendlyByteBuf buffer) {
        String id = buffer.readUtf(128);
        boolean shaped = buffer.readBoolean();
        List<String> ingredients = new ArrayList<>(9);
        for (int index = 0; index < 9; index++) {
            ingredients.add(buffer.readUtf(128));
        }
        return new RecipeSummary(id, shaped, ingredients, buffer.readUtf(128), buffer.readVarInt());
    }
}
