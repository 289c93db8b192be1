/*
 * Stand-in for the game's item list: air and a few dozen common items, enough for the vanilla
 * recipes in stubs/vanilla and for the editor's catalog to scroll. Display names come from the
 * ids (oak_planks shows as Oak Planks).
 */
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", 64);

    static {
        List.of("stick", "oak_planks", "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks",
                "dark_oak_planks", "oak_log", "spruce_log", "birch_log", "cobblestone", "stone", "sand", "glass",
                "gravel", "flint", "coal", "charcoal", "raw_iron", "iron_ingot", "raw_gold", "gold_ingot",
                "copper_ingot", "diamond", "emerald", "redstone", "lapis_lazuli", "bone", "bone_meal", "string",
                "feather", "arrow", "leather", "paper", "book", "sugar_cane", "wheat", "bread", "apple",
                "golden_apple", "torch", "crafting_table", "furnace", "chest", "white_wool", "slime_ball")
                .forEach(id -> register(id, 64));
        List.of("ender_pearl", "egg", "snowball", "bucket", "oak_sign").forEach(id -> register(id, 16));
        List.of("diamond_sword", "iron_sword", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "bow",
                "water_bucket").forEach(id -> register(id, 1));
    }

    private Items() {
    }

    /** Loads this class, and with it every item, into the registry. */
    public static void bootstrap() {
    }

    private static Item register(String id, int maxStackSize) {
        String name = Arrays.stream(id.split("_"))
                .map(word -> word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1))
                .collect(Collectors.joining(" "));
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", id),
                new Item(name, maxStackSize));
    }
}
