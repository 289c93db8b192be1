/*
 * Each test sends input lines to a Session on its own empty temporary world and checks the output
 * lines it returns, along with the files in the world's datapacks folder. A leading / runs a line
 * as the player and "tab" asks for completions, as in the example host.
 */
package com.renmelin.liverecipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LiveRecipesCommandsTest {
    /**
     * A minimal shapeless recipe with no result count, used both as a file for another pack and as
     * the JSON given to lr set.
     */
    private static final String BREAD = "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:wheat\"}],"
            + "\"result\":{\"id\":\"minecraft:bread\"}}";

    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        session = new Session(world);
    }

    @Test
    void helpWithAndWithoutTheWord() {
        List<String> help = session.run("lr help");
        // Five help lines, the second for /lr menu; bare lr and the /liverecipes alias must print
        // the same ones.
        assertEquals(5, help.size());
        assertTrue(help.get(1).startsWith("/lr menu"));
        assertEquals(help, session.run("lr"));
        assertEquals(help, session.run("/liverecipes"));
    }

    @Test
    void listCountsSortsFiltersAndCapsAtForty() throws IOException {
        Path extra = world.resolve("datapacks/extra");
        Files.createDirectories(extra.resolve("data/extra/recipe"));
        Files.writeString(extra.resolve("pack.mcmeta"), "{}");
        // 41 files, one more than the list shows, named r100 to r140 so that sorting by text
        // matches number order.
        for (int index = 0; index < 41; index++) {
            Files.writeString(extra.resolve("data/extra/recipe/r" + (100 + index) + ".json"), BREAD);
        }
        // The session is built again so that the server loads the pack written after the first
        // start.
        session = new Session(world);

        List<String> all = session.run("lr list");
        // 45 is the 41 extra recipes plus the four minecraft ones listed at the end of this test.
        assertEquals("Receitas encontradas: 45", all.get(0));
        assertEquals(" • extra:r100", all.get(1));
        // The header, forty entries and a tail line that counts the 45 - 40 = 5 recipes left out.
        assertEquals(42, all.size());
        assertEquals("... e mais 5. Use um namespace para filtrar.", all.get(41));
        assertEquals(List.of("Receitas encontradas: 4", " • minecraft:bone_meal", " • minecraft:diamond_sword",
                " • minecraft:iron_ingot_from_smelting_raw_iron", " • minecraft:stick"), session.run("lr list minecraft"));
    }

    @Test
    void setShowOverridesAndCopy() {
        assertEquals(List.of("Aplicando receitas sem reiniciar o servidor...", "Receita salva: liverecipes:pao"),
                session.run("lr set liverecipes:pao " + BREAD));
        String shown = session.run("lr show liverecipes:pao").get(0);
        assertTrue(shown.startsWith("liverecipes:pao\n{\n  \"type\": \"minecraft:crafting_shapeless\""), shown);
        assertEquals(List.of("Alterações gerenciadas: 1", " • liverecipes:pao"), session.run("lr overrides"));

        session.run("/lr copy minecraft:stick liverecipes:graveto");
        // The stick recipe uses the planks tag, and the copy keeps it as a tag.
        assertTrue(session.run("lr show liverecipes:graveto").get(0).contains("\"tag\": \"minecraft:planks\""));
    }

    @Test
    void removeHidesTheRecipeAndRestoreBringsItBackOnce() {
        session.run("lr remove minecraft:stick");
        assertFalse(session.run("lr list minecraft").contains(" • minecraft:stick"));
        // The reply's second line carries the result; the removal wrote a disabling override.
        assertEquals("Receita original restaurada: minecraft:stick", session.run("lr restore minecraft:stick").get(1));
        assertTrue(session.run("lr list minecraft").contains(" • minecraft:stick"));
        // The first restore deleted the pack's file, so the second one finds none and is refused.
        assertEquals(List.of("! Não existe alteração gerenciada para minecraft:stick"), session.run("lr restore minecraft:stick"));
    }

    @Test
    void reloadEnablesTheManagedPack() throws IOException {
        assertEquals("Datapack do Live Recipes recarregado.", session.run("lr reload").get(1));
        // Reload writes the pack's metadata even before any change, and with no recipe files in
        // the pack there are no overrides.
        assertTrue(Files.readString(world.resolve("datapacks/liverecipes/pack.mcmeta")).contains("\"pack_format\":48"));
        assertEquals(List.of("Alterações gerenciadas: 0"), session.run("lr overrides"));
    }

    @Test
    void recipeIdsCompleteByIdAndByPath() {
        assertEquals(List.of("minecraft:diamond_sword"), session.run("tab lr show minecraft:d"));
        // Completion matches the path alone, and a leading / asks as the player.
        assertEquals(List.of("minecraft:stick"), session.run("tab /lr remove st"));
    }

    @Test
    void refusalsChangeNothing() {
        // JSON without a type is refused before anything is written to the pack.
        assertTrue(session.run("lr set liverecipes:x {\"result\":{}}").get(0).startsWith("! Live Recipes: "));
        assertFalse(Files.exists(session.managed("liverecipes", "x")));
        assertEquals(List.of("! Live Recipes: Receita não encontrada: minecraft:nada"), session.run("lr show minecraft:nada"));
        // The console source has no player, so the menu cannot open.
        assertEquals(List.of("! Live Recipes: A player is required to run this command here"), session.run("lr menu"));
        session.run("deop");
        // At permission level 0 the commands are not offered, so even help is unknown.
        assertTrue(session.run("/lr help").get(0).startsWith("! Unknown or incomplete command"));
    }
}
