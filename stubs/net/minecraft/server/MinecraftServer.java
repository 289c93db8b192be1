/*
 * Stand-in for the game's server, run in one thread: a world folder, the packs, the resources and
 * recipes they give, the commands, and the server thread's task queue. Reloading is done at once,
 * and its future is already complete when returned.
 */
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer extends BlockableEventLoop {
    private static final JsonObject FALSE_CONDITION = JsonParser.parseString("{\"type\":\"neoforge:false\"}").getAsJsonObject();

    private final Path worldPath;
    private final PackRepository packRepository;
    private final Consumer<String> console;
    private final Commands commands;
    private ResourceManager resourceManager;
    private RecipeManager recipeManager;

    /** Loads the selected packs, then builds the commands, which posts RegisterCommandsEvent. */
    public MinecraftServer(Path worldPath, Path vanillaData, Consumer<String> console) {
        this.worldPath = worldPath;
        this.console = console;
        this.packRepository = new PackRepository(vanillaData, getWorldPath(LevelResource.DATAPACK_DIR));
        reloadResources(packRepository.getSelectedIds()).join();
        this.commands = new Commands();
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    public PackRepository getPackRepository() {
        return packRepository;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4, console);
    }

    /**
     * Selects the given packs and rebuilds the resources from their data folders, a later pack's
     * file replacing an earlier one's, then the recipes from the data/<namespace>/recipe/ files.
     */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        try {
            packRepository.setSelected(selectedIds);
            Map<ResourceLocation, Path> files = new HashMap<>();
            for (Path pack : packRepository.getSelectedPacks()) {
                Path data = pack.resolve("data");
                if (Files.isDirectory(data)) {
                    try (Stream<Path> walk = Files.walk(data)) {
                        walk.filter(Files::isRegularFile).map(data::relativize).filter(file -> file.getNameCount() > 1)
                                .forEach(file -> {
                                    ResourceLocation location = ResourceLocation.tryParse(file.getName(0) + ":"
                                            + file.subpath(1, file.getNameCount()).toString().replace('\\', '/'));
                                    if (location != null) {
                                        files.put(location, data.resolve(file));
                                    }
                                });
                    }
                }
            }
            Set<ResourceLocation> recipes = new HashSet<>();
            files.forEach((location, file) -> {
                String path = location.getPath();
                if (path.startsWith("recipe/") && path.endsWith(".json") && isRecipe(file)) {
                    recipes.add(ResourceLocation.fromNamespaceAndPath(location.getNamespace(),
                            path.substring("recipe/".length(), path.length() - ".json".length())));
                }
            });
            resourceManager = new ResourceManager(files);
            recipeManager = new RecipeManager(recipes);
            return CompletableFuture.completedFuture(null);
        } catch (IOException | RuntimeException error) {
            return CompletableFuture.failedFuture(error);
        }
    }

    /** A file gives no recipe when it does not parse, has no type, or its conditions hold false. */
    private static boolean isRecipe(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return json.has("type") && !(json.has("neoforge:conditions")
                    && json.getAsJsonArray("neoforge:conditions").contains(FALSE_CONDITION));
        } catch (IOException | RuntimeException error) {
            return false;
        }
    }
}
