/*
 * Drives the recipe editor end to end through Session: each test starts from a fresh temporary
 * world with the menu opened by /lr menu, feeds scripted clicks, drags, keys and typed text, and
 * checks two things. One is the plain lines the stub renderer prints for a look; the other is the
 * recipe JSON written under the world's datapack folder. status picks the status line drawn at
 * 213,197 and managed parses one saved recipe file. The cases cover a new shaped recipe, a loaded
 * recipe turned shapeless and then removed, catalog scrolling with the result count, and saves
 * that are refused.
 */
package com.renmelin.liverecipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Clicks at the editor's 400x240 layout: the catalog's first tile at 20,70, grid slot i at 217 + 24 * (i % 3), 105 + 24 * (i / 3). */
class RecipeEditorTest {
    /**
     * Fixed click inputs for the view toggle, mode toggle, remove and save buttons, handed to
     * Session.run like any other input line.
     */
    private static final String VIEW = "click 108 19";
    private static final String MODE = "click 215 68";
    private static final String REMOVE = "click 272 212";
    private static final String SAVE = "click 329 212";

    /**
     * JUnit supplies a new directory for each test, so files saved by one test never reach
     * another.
     */
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void openEditor() {
        session = new Session(world);
        session.run("/lr menu");
    }

    private String status() {
        // Session.run returns only what its last line printed, so this is the frame from look;
        // orElseThrow fails the test when no status line is drawn.
        return session.run("", "look").stream().filter(line -> line.startsWith("text 213,197 ")).findFirst().orElseThrow();
    }

    private JsonObject managed(String namespace, String path) throws IOException {
        // A recipe that was never written makes readString throw IOException, which fails the
        // test.
        return JsonParser.parseString(Files.readString(session.managed(namespace, path))).getAsJsonObject();
    }

    @Test
    void createsATrimmedShapedRecipeAndListsIt() throws IOException {
        // Grid slot i sits at 217 + 24 * (i % 3), 105 + 24 * (i / 3), so 241,105 is slot 1,
        // 241,129 slot 4 and 241,153 slot 7, all in the middle column, and key 256 is Escape.
        session.run("click 110 116", "release 241 105", "click 241 129", "key 256",
                "click 20 41", "type stick", "click 20 70", "release 241 153", "click 360 129", SAVE);

        // Slots 1, 4 and 7 fill one column, so the 3x3 grid trims to a one-wide pattern of three
        // rows, and both diamonds share key A.
        assertEquals(JsonParser.parseString("{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"A\",\"A\",\"B\"],"
                + "\"key\":{\"A\":{\"item\":\"minecraft:diamond\"},\"B\":{\"item\":\"minecraft:stick\"}},"
                + "\"result\":{\"id\":\"minecraft:stick\",\"count\":1}}"), managed("liverecipes", "nomedareceita"));
        // Every expected status in this class is 28 characters, 168 pixels in the stub font, so
        // the saved id shows only as liverecipes:n.
        assertEquals("text 213,197 Receita salva: liverecipes:n", status());
        List<String> frame = session.run("key 256", VIEW, "release 20 70", "look");
        // The saved recipe takes the first list tile, and the stub renderer joins its tooltip
        // lines with " | ".
        assertTrue(frame.contains("tooltip 20,70 liverecipes:nomedareceita | Stick | Clique para editar ou remover"), frame::toString);
        // Fails when any drawn line contains a dotted word.liverecipes.word form, so no label may
        // show as a raw key.
        assertTrue(frame.stream().noneMatch(line -> line.matches(".*[a-z_]+\\.liverecipes\\.[a-z_]+.*")), frame::toString);
    }

    @Test
    void updatesALoadedRecipeAsShapelessThenRemovesIt() throws IOException {
        // 42,70 is the list tile one slot right of 20,70, which here holds
        // minecraft:diamond_sword.
        session.run(VIEW, "click 42 70", MODE, SAVE);
        JsonObject updated = managed("minecraft", "diamond_sword");
        assertEquals("minecraft:crafting_shapeless", updated.get("type").getAsString());
        // Shapeless ingredients come one per filled slot, so the diamond appears twice.
        assertEquals(JsonParser.parseString("[{\"item\":\"minecraft:diamond\"},{\"item\":\"minecraft:diamond\"},"
                + "{\"item\":\"minecraft:stick\"}]"), updated.get("ingredients"));

        session.run(REMOVE);
        // One press of Remove leaves the file as saved; only the second press below deletes the
        // recipe.
        assertTrue(Files.readString(session.managed("minecraft", "diamond_sword")).contains("shapeless"));
        List<String> frame = session.run(REMOVE, "look");
        assertTrue(frame.containsAll(List.of("text 327,210 [Criar]", "text 270,210 [Remover] (inactive)", "text 213,197 Receita removida.")), frame::toString);
        assertFalse(session.run("lr list minecraft").contains(" • minecraft:diamond_sword"));
    }

    @Test
    void catalogScrollsAndTheCountFollowsTheResult() {
        // Scrolling up by one over the catalog brings minecraft:book to the first tile; the next
        // line scrolls down by one.
        assertTrue(session.run("scroll 20 70 -1", "look").contains("item 20,70 minecraft:book"));
        session.run("scroll 20 70 1");
        for (int press = 0; press < 20; press++) {
            // These presses come before any result exists; once an egg becomes the result the
            // count reads 16, the egg's stack limit.
            session.run("click 380 160");
        }
        List<String> frame = session.run("click 152 114", "click 360 129", "key 256", "look");
        assertTrue(frame.containsAll(List.of("item 361,130 minecraft:egg", "count 361,130 16", "text 356,150 Qtd: 16")), frame::toString);
        assertFalse(frame.contains("item 352,121 minecraft:egg"), "Escape drops the carried item");
        frame = session.run("click 215 212", "look");
        // Clearing the result resets the quantity to 1: the label, centred at 377, moves from 377
        // - 42 / 2 = 356 to 377 - 36 / 2 = 359.
        assertTrue(frame.contains("text 359,150 Qtd: 1") && frame.stream().noneMatch(line -> line.startsWith("item 361,130")), frame::toString);
    }

    @Test
    void refusedSavesWriteNothing() {
        // Saving with no result chosen is refused before any file is written.
        session.run(SAVE);
        assertEquals("text 213,197 Escolha o item de resultado.", status());

        List<String> slots = Collections.nCopies(9, "minecraft:wheat");
        // The save packet goes straight to the network handler, skipping the screen, and the
        // minecraft namespace is refused.
        LiveRecipesNetwork.saveVisualRecipe(new SaveVisualRecipePacket("minecraft:pao", true, slots, "minecraft:bread", 1, false));
        assertEquals("text 213,197 Live Recipes: Receitas novas", status());
        assertFalse(Files.exists(session.managed("minecraft", "pao")));

        // Once the player is no longer an operator, even the liverecipes namespace is refused.
        session.run("deop");
        LiveRecipesNetwork.saveVisualRecipe(new SaveVisualRecipePacket("liverecipes:pao", true, slots, "minecraft:bread", 1, false));
        assertEquals("text 213,197 Live Recipes: Somente operad", status());
        assertFalse(Files.exists(session.managed("liverecipes", "pao")));
    }
}
