/*
 * Reads and changes recipes through the datapack that the mod manages inside the world, at
 * datapacks/liverecipes, with one file per recipe at data/<namespace>/recipe/<path>.json. Changes
 * take effect only through reload, which enables the pack on top of the others and reloads the
 * server's resources.
 */
package com.renmelin.liverecipes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelResource;

final class RecipePackService {
    private static final String PACK_FOLDER = LiveRecipes.MOD_ID;
    private static final String PACK_ID = "file/" + PACK_FOLDER;
    private static final String PACK_META = "{\"pack\":{\"pack_format\":48,\"description\":\"Live Recipes\"}}";
    /** The condition that makes the server's recipe loader skip the file. */
    private static final String DISABLED = "{\"neoforge:conditions\":[{\"type\":\"neoforge:false\"}]}";
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private RecipePackService() {
    }

    /**
     * The ids of the recipe files in the pack, sorted; empty before the pack's first change.
     */
    static List<ResourceLocation> listOverrides(MinecraftServer server) throws IOException {
        Path data = packPath(server).resolve("data");
        if (!Files.isDirectory(data)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(data)) {
            return files.filter(Files::isRegularFile).map(data::relativize)
                    .filter(file -> file.getNameCount() > 2 && file.getName(1).toString().equals("recipe")
                            && file.toString().endsWith(".json"))
                    .map(file -> {
                        String path = file.subpath(2, file.getNameCount()).toString().replace('\\', '/');
                        return ResourceLocation.fromNamespaceAndPath(file.getName(0).toString(),
                                path.substring(0, path.length() - ".json".length()));
                    })
                    .sorted()
                    .toList();
        }
    }

    /**
     * The JSON that the server serves now for a loaded recipe: the file of the highest enabled
     * pack that has it.
     */
    static JsonObject readActiveRecipe(MinecraftServer server, ResourceLocation id) throws IOException {
        requireRecipe(server, id);
        return readServedRecipe(server, id);
    }

    /**
     * The same read for an id known to come from the recipe manager, as when walking all of them.
     */
    static JsonObject readServedRecipe(MinecraftServer server, ResourceLocation id) throws IOException {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "recipe/" + id.getPath() + ".json");
        try (Reader reader = server.getResourceManager().getResource(location)
                .orElseThrow(() -> new IOException("Arquivo da receita não encontrado: " + location))
                .openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    static String pretty(JsonObject json) {
        return PRETTY.toJson(json);
    }

    /**
     * Accepts only a JSON object with a type, so that nothing else reaches the pack.
     */
    static JsonObject parseRecipe(String text) {
        JsonElement json;
        try {
            json = JsonParser.parseString(text);
        } catch (JsonParseException error) {
            throw new IllegalArgumentException("JSON inválido: " + error.getMessage());
        }
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) {
            throw new IllegalArgumentException("A receita precisa ser um objeto JSON com \"type\".");
        }
        return json.getAsJsonObject();
    }

    static void writeRecipe(MinecraftServer server, ResourceLocation id, JsonObject json) throws IOException {
        Path file = recipeFile(server, id);
        Files.createDirectories(file.getParent());
        Files.writeString(file, pretty(json));
    }

    /**
     * Writes an override that hides the recipe from every lower pack.
     */
    static void disableRecipe(MinecraftServer server, ResourceLocation id) throws IOException {
        requireRecipe(server, id);
        writeRecipe(server, id, JsonParser.parseString(DISABLED).getAsJsonObject());
    }

    /**
     * Deletes the pack's file for the id, so that the lower packs' recipe, if any, shows again.
     * False when the pack has no file for it.
     */
    static boolean restoreRecipe(MinecraftServer server, ResourceLocation id) throws IOException {
        return Files.deleteIfExists(recipeFile(server, id));
    }

    /**
     * Creates the pack's pack.mcmeta when missing, rescans the packs, enables the managed pack if
     * it is not yet enabled, and reloads the server's resources with it on top.
     */
    static CompletableFuture<Void> reload(MinecraftServer server) throws IOException {
        Path meta = packPath(server).resolve("pack.mcmeta");
        if (Files.notExists(meta)) {
            Files.createDirectories(meta.getParent());
            Files.writeString(meta, PACK_META);
        }
        PackRepository repository = server.getPackRepository();
        repository.reload();
        List<String> selected = new ArrayList<>(repository.getSelectedIds());
        if (!selected.contains(PACK_ID)) {
            selected.add(PACK_ID);
        }
        return server.reloadResources(selected);
    }

    private static void requireRecipe(MinecraftServer server, ResourceLocation id) throws IOException {
        if (server.getRecipeManager().getRecipeIds().noneMatch(id::equals)) {
            throw new IOException("Receita não encontrada: " + id);
        }
    }

    private static Path packPath(MinecraftServer server) {
        return server.getWorldPath(LevelResource.DATAPACK_DIR).resolve(PACK_FOLDER);
    }

    private static Path recipeFile(MinecraftServer server, ResourceLocation id) {
        return packPath(server).resolve("data").resolve(id.getNamespace()).resolve("recipe").resolve(id.getPath() + ".json");
    }
}
