/*
 * Stand-in for the game's pack repository. The available packs are vanilla (the game's own data)
 * and file/<folder> for each folder under the world's datapacks folder that holds a pack.mcmeta;
 * the selected ones are applied in order, later over earlier.
 */
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class PackRepository {
    private final Map<String, Path> available = new LinkedHashMap<>();
    private final Path vanilla;
    private final Path datapacks;
    private List<String> selected = List.of();

    /** Every pack found at start is selected. */
    public PackRepository(Path vanilla, Path datapacks) {
        this.vanilla = vanilla;
        this.datapacks = datapacks;
        reload();
        selected = List.copyOf(available.keySet());
    }

    /** Rescans the folders; selected packs that are gone are dropped, new ones are not selected. */
    public void reload() {
        available.clear();
        available.put("vanilla", vanilla);
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                folders.filter(folder -> Files.isRegularFile(folder.resolve("pack.mcmeta"))).sorted()
                        .forEach(folder -> available.put("file/" + folder.getFileName(), folder));
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
        setSelected(selected);
    }

    public Collection<String> getSelectedIds() {
        return selected;
    }

    public void setSelected(Collection<String> ids) {
        selected = ids.stream().filter(available::containsKey).distinct().toList();
    }

    /** The folders of the selected packs, lowest first. */
    public List<Path> getSelectedPacks() {
        return selected.stream().map(available::get).toList();
    }
}
