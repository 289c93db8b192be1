/*
 * The editor's server side. collectRecipes turns the server's crafting recipes into the summaries
 * that the editor shows; save and remove check a request from the editor, change the managed
 * datapack through RecipePackService, reload, and answer the player with a status and, after a
 * success, a fresh catalog. Every refusal or failure reaches the player as an error status.
 */
package com.renmelin.liverecipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

final class RecipeEditorServer {
    private static final String SHAPED = "minecraft:crafting_shaped";
    private static final String SHAPELESS = "minecraft:crafting_shapeless";

    private RecipeEditorServer() {
    }

    /**
     * One summary per shaped or shapeless crafting recipe, sorted by id. Other recipe types, and
     * recipes whose JSON cannot be read as such, are left out.
     */
    static List<RecipeSummary> collectRecipes(MinecraftServer server) {
        List<RecipeSummary> recipes = new ArrayList<>();
        for (ResourceLocation id : server.getRecipeManager().getRecipeIds().sorted().toList()) {
            try {
                JsonObject json = RecipePackService.readServedRecipe(server, id);
                String type = json.get("type").getAsString();
                if (type.equals(SHAPED) || type.equals(SHAPELESS)) {
                    recipes.add(summarize(id, json, type.equals(SHAPED)));
                }
            } catch (IOException | RuntimeException error) {
                // An unreadable recipe stays out of the catalog.
            }
        }
        return recipes;
    }

    /**
     * Places a shaped pattern of up to 3x3 into the nine slots row by row, or the first nine
     * shapeless ingredients in order. The result count defaults to 1.
     */
    private static RecipeSummary summarize(ResourceLocation id, JsonObject json, boolean shaped) {
        List<String> slots = new ArrayList<>(Collections.nCopies(9, ""));
        if (shaped) {
            JsonArray pattern = json.getAsJsonArray("pattern");
            JsonObject key = json.getAsJsonObject("key");
            for (int row = 0; row < Math.min(3, pattern.size()); row++) {
                String line = pattern.get(row).getAsString();
                for (int column = 0; column < Math.min(3, line.length()); column++) {
                    JsonElement ingredient = key.get(String.valueOf(line.charAt(column)));
                    if (ingredient != null) {
                        slots.set(row * 3 + column, ingredientId(ingredient.getAsJsonObject()));
                    }
                }
            }
        } else {
            JsonArray ingredients = json.getAsJsonArray("ingredients");
            for (int index = 0; index < Math.min(9, ingredients.size()); index++) {
                slots.set(index, ingredientId(ingredients.get(index).getAsJsonObject()));
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        return new RecipeSummary(id.toString(), shaped, slots, result.get("id").getAsString(),
                result.has("count") ? result.get("count").getAsInt() : 1);
    }

    private static String ingredientId(JsonObject ingredient) {
        return ingredient.has("item") ? ingredient.get("item").getAsString() : "#" + ingredient.get("tag").getAsString();
    }

    /**
     * Checks the request as the screen does, and more, since a payload can come from anywhere;
     * then writes the recipe and reloads.
     */
    static void save(ServerPlayer player, SaveVisualRecipePacket payload) {
        try {
            requireOperator(player);
            ResourceLocation id = parseRecipeId(payload.recipeId());
            if (!payload.editingExisting() && !id.getNamespace().equals(LiveRecipes.MOD_ID)) {
                throw new IllegalArgumentException("Receitas novas precisam usar o namespace liverecipes.");
            }
            Item result = requireItem(payload.resultId());
            boolean hasIngredient = false;
            for (String ingredient : payload.ingredients()) {
                if (!ingredient.isEmpty()) {
                    requireItem(ingredient);
                    hasIngredient = true;
                }
            }
            if (!hasIngredient) {
                throw new IllegalArgumentException("A receita precisa de pelo menos um ingrediente.");
            }
            int maximum = result.getDefaultInstance().getMaxStackSize();
            if (payload.resultCount() < 1 || payload.resultCount() > maximum) {
                throw new IllegalArgumentException("Quantidade inválida: " + payload.resultCount() + " (de 1 a " + maximum + ").");
            }

            JsonObject recipe = payload.shaped() ? shapedRecipe(payload.ingredients()) : shapelessRecipe(payload.ingredients());
            JsonObject resultJson = new JsonObject();
            resultJson.addProperty("id", payload.resultId());
            resultJson.addProperty("count", payload.resultCount());
            recipe.add("result", resultJson);
            RecipePackService.writeRecipe(player.server, id, recipe);
            reloadAndReport(player, "Receita salva: " + id);
        } catch (Exception error) {
            fail(player, error.getMessage());
        }
    }

    static void remove(ServerPlayer player, String recipeId) {
        try {
            requireOperator(player);
            ResourceLocation id = parseRecipeId(recipeId);
            RecipePackService.disableRecipe(player.server, id);
            reloadAndReport(player, "Receita desativada: " + id);
        } catch (Exception error) {
            fail(player, error.getMessage());
        }
    }

    /**
     * Keeps only the rows and columns that hold an ingredient, and gives each distinct item its
     * own key, A, B and so on, in the order first met.
     */
    private static JsonObject shapedRecipe(List<String> ingredients) {
        int top = 2;
        int bottom = 0;
        int left = 2;
        int right = 0;
        for (int index = 0; index < 9; index++) {
            if (!ingredients.get(index).isEmpty()) {
                top = Math.min(top, index / 3);
                bottom = Math.max(bottom, index / 3);
                left = Math.min(left, index % 3);
                right = Math.max(right, index % 3);
            }
        }
        Map<String, String> symbols = new LinkedHashMap<>();
        JsonArray pattern = new JsonArray();
        for (int row = top; row <= bottom; row++) {
            StringBuilder line = new StringBuilder();
            for (int column = left; column <= right; column++) {
                String ingredient = ingredients.get(row * 3 + column);
                line.append(ingredient.isEmpty()
                        ? " "
                        : symbols.computeIfAbsent(ingredient, item -> String.valueOf((char) ('A' + symbols.size()))));
            }
            pattern.add(line.toString());
        }
        JsonObject key = new JsonObject();
        symbols.forEach((item, symbol) -> key.add(symbol, itemIngredient(item)));
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", SHAPED);
        recipe.add("pattern", pattern);
        recipe.add("key", key);
        return recipe;
    }

    private static JsonObject shapelessRecipe(List<String> ingredients) {
        JsonArray list = new JsonArray();
        ingredients.stream().filter(item -> !item.isEmpty()).forEach(item -> list.add(itemIngredient(item)));
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", SHAPELESS);
        recipe.add("ingredients", list);
        return recipe;
    }

    private static JsonObject itemIngredient(String item) {
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", item);
        return ingredient;
    }

    private static void requireOperator(ServerPlayer player) {
        if (!player.hasPermissions(2)) {
            throw new IllegalStateException("Somente operadores podem alterar receitas.");
        }
    }

    private static ResourceLocation parseRecipeId(String recipeId) {
        ResourceLocation id = ResourceLocation.tryParse(recipeId);
        if (id == null) {
            throw new IllegalArgumentException("ID de receita inválido: " + recipeId);
        }
        return id;
    }

    private static Item requireItem(String itemId) {
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            throw new IllegalArgumentException("Item desconhecido: " + itemId);
        }
        return BuiltInRegistries.ITEM.get(id);
    }

    /**
     * Reports on the server thread once the reload ends: a success status and a fresh catalog, or
     * the reason it failed.
     */
    private static void reloadAndReport(ServerPlayer player, String successMessage) throws IOException {
        MinecraftServer server = player.server;
        RecipePackService.reload(server).whenComplete((unused, throwable) -> server.execute(() -> {
            if (throwable == null) {
                LiveRecipesNetwork.editorStatus(player, Component.literal(successMessage), false);
                LiveRecipesNetwork.refreshCatalog(player);
            } else {
                fail(player, "Falha ao recarregar receitas: " + (throwable instanceof CompletionException
                        && throwable.getCause() != null ? throwable.getCause() : throwable).getMessage());
            }
        }));
    }

    private static void fail(ServerPlayer player, String message) {
        LiveRecipesNetwork.editorStatus(player, Component.literal("Live Recipes: " + message), true);
    }
}
