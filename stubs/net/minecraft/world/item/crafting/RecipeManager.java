/*
 * Stand-in for the game's recipe manager: the ids of the recipes that the last reload loaded.
 */
package net.minecraft.world.item.crafting;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Set<ResourceLocation> ids;

    public RecipeManager(Set<ResourceLocation> ids) {
        this.ids = Set.copyOf(ids);
    }

    public Stream<ResourceLocation> getRecipeIds() {
        return ids.stream();
    }
}
