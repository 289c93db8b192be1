/*
 * Stand-in for the game's resource manager: for each location, the file of the highest selected
 * pack that has it.
 */
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Map<ResourceLocation, Path> files;

    public ResourceManager(Map<ResourceLocation, Path> files) {
        this.files = Map.copyOf(files);
    }

    public Optional<Resource> getResource(ResourceLocation location) {
        return Optional.ofNullable(files.get(location)).map(Resource::new);
    }
}
