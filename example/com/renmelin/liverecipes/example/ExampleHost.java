/*
 * Plays the game's part for the mod, on the stand-ins in stubs/: builds the mod bus and constructs
 * the mod as the loader does, registers its payloads, starts a server on a world folder, joins one
 * player, Dev, at permission level 4 with the local client connected as Dev, and then reads one
 * input line at a time:
 *   lr list minecraft        a console command
 *   /lr menu                 Dev's chat command
 *   tab lr show minecraft:s  the suggestions for a partial command (a leading / for Dev's)
 *   op, deop                 Dev's permission level to 4 or 0
 *   click X Y [BUTTON], release X Y [BUTTON], scroll X Y AMOUNT, type TEXT, key CODE
 *                            mouse and keyboard input to the open screen
 *   look                     the open screen's current frame, one drawn thing a line
 * After each line the server and client threads' queued work runs. Each message is one output
 * line; failures start with "! ".
 */
package com.renmelin.liverecipes.example;

import com.renmelin.liverecipes.LiveRecipes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ExampleHost {
    private final Minecraft client = Minecraft.getInstance();
    private final Consumer<String> output;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private int mouseX;
    private int mouseY;

    public ExampleHost(Path world, Consumer<String> output) {
        this.output = output;
        IEventBus modBus = BusBuilder.builder().build();
        new LiveRecipes(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        server = new MinecraftServer(world, Path.of("stubs", "vanilla"), output);
        player = new ServerPlayer(server, 4, output);
        client.player = player;
        client.setScreen(null);
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run/world"), System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            host.run(line.strip());
        }
    }

    public void run(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "" -> { }
            case "op" -> player.setPermissionLevel(4);
            case "deop" -> player.setPermissionLevel(0);
            case "tab" -> {
                String command = line.substring(3).strip();
                server.getCommands().getDispatcher().getCompletionSuggestions(server.getCommands().getDispatcher()
                        .parse(command.startsWith("/") ? command.substring(1) : command, source(command)))
                        .join().getList().forEach(output);
            }
            case "click", "release", "scroll", "type", "key", "look" -> screenInput(words, line);
            default -> server.getCommands().performPrefixedCommand(source(line), line);
        }
        while (server.runAllTasks() | client.runAllTasks()) {
            // Work queued by one side may queue more on the other.
        }
    }

    private CommandSourceStack source(String command) {
        return command.startsWith("/") ? player.createCommandSourceStack() : server.createCommandSourceStack();
    }

    private void screenInput(String[] words, String line) {
        Screen screen = client.screen;
        if (screen == null) {
            output.accept("! No screen is open");
            return;
        }
        if (words.length > 2) {
            mouseX = Integer.parseInt(words[1]);
            mouseY = Integer.parseInt(words[2]);
        }
        int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
        switch (words[0]) {
            case "click" -> screen.mouseClicked(mouseX, mouseY, button);
            case "release" -> screen.mouseReleased(mouseX, mouseY, button);
            case "scroll" -> screen.mouseScrolled(mouseX, mouseY, 0, button);
            case "type" -> line.substring(4).strip().chars().forEach(character -> screen.charTyped((char) character, 0));
            case "key" -> screen.keyPressed(Integer.parseInt(words[1]), 0, 0);
            default -> {
                output.accept("screen " + screen.getTitle().getString());
                screen.render(new GuiGraphics(output), mouseX, mouseY, 0);
            }
        }
    }
}
