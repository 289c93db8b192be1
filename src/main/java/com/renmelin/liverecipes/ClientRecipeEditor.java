/*
 * Client-only bridge from network handlers to the editor screen. open always replaces the current
 * screen, while status and catalog updates reach only an editor already showing.
 */
package com.renmelin.liverecipes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
final class ClientRecipeEditor {

    private ClientRecipeEditor() {
    }

    static void open(List<RecipeSummary> recipes) {
        Minecraft.getInstance().setScreen(new RecipeEditorScreen(recipes));
    }

    static void showStatus(Component message, boolean error) {
        // If another screen is open, for example after the player closed the editor, the message
        // is dropped.
        if (Minecraft.getInstance().screen instanceof RecipeEditorScreen editor) {
            editor.showServerStatus(message, error);
        }
    }

    static void updateCatalog(List<RecipeSummary> recipes) {
        if (Minecraft.getInstance().screen instanceof RecipeEditorScreen editor) {
            editor.updateRecipeCatalog(recipes);
        }
    }
}
