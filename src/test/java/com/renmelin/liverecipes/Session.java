/*
 * Test helper: the example host over a temporary world, collecting what each input line prints.
 */
package com.renmelin.liverecipes;

import com.renmelin.liverecipes.example.ExampleHost;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class Session {
    final Path world;
    private final List<String> output = new ArrayList<>();
    private final ExampleHost host;

    Session(Path world) {
        this.world = world;
        this.host = new ExampleHost(world, output::add);
    }

    /** Runs the lines in order and returns what the last one printed. */
    List<String> run(String... lines) {
        for (String line : lines) {
            output.clear();
            host.run(line);
        }
        return List.copyOf(output);
    }

    Path managed(String namespace, String path) {
        return world.resolve("datapacks/liverecipes/data/" + namespace + "/recipe/" + path + ".json");
    }
}
