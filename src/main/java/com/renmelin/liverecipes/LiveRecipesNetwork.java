/*
 * Registers the editor's five payloads and holds their send helpers: three go server to client
 * (open editor, status, catalog) and two go client to server (save, remove). Every handler defers
 * its work with enqueueWork, so it runs on the main thread instead of the network thread. The
 * server handlers act only when the sender is a ServerPlayer. openEditor, editorStatus and
 * refreshCatalog are called on the server; saveVisualRecipe and removeVisualRecipe are called on
 * the client.
 */
package com.renmelin.liverecipes;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

final class LiveRecipesNetwork {
    private LiveRecipesNetwork() {
    }

    static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Protocol version "4" must match on both sides for these payloads to be accepted, so it
        // needs changing whenever any codec here changes.
        PayloadRegistrar registrar = event.registrar("4");
        registrar.playToClient(
                OpenRecipeEditorPacket.TYPE,
                OpenRecipeEditorPacket.STREAM_CODEC,
                LiveRecipesNetwork::handleOpenEditor
        );
        registrar.playToServer(
                SaveVisualRecipePacket.TYPE,
                SaveVisualRecipePacket.STREAM_CODEC,
                LiveRecipesNetwork::handleSave
        );
        registrar.playToClient(
                EditorStatusPacket.TYPE,
                EditorStatusPacket.STREAM_CODEC,
                LiveRecipesNetwork::handleStatus
        );
        registrar.playToServer(
                RemoveVisualRecipePacket.TYPE,
                RemoveVisualRecipePacket.STREAM_CODEC,
                LiveRecipesNetwork::handleRemove
        );
        registrar.playToClient(
                RecipeCatalogPacket.TYPE,
                RecipeCatalogPacket.STREAM_CODEC,
                LiveRecipesNetwork::handleCatalog
        );
    }

    private static void handleOpenEditor(OpenRecipeEditorPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientRecipeEditor.open(payload.recipes()));
    }

    /**
     * Runs the save on the server thread and silently ignores a context player that is not a
     * ServerPlayer. The same pattern guards handleRemove.
     */
    private static void handleSave(SaveVisualRecipePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                RecipeEditorServer.save(player, payload);
            }
        });
    }

    private static void handleStatus(EditorStatusPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientRecipeEditor.showStatus(payload.message(), payload.error()));
    }

    private static void handleRemove(RemoveVisualRecipePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                RecipeEditorServer.remove(player, payload.recipeId());
            }
        });
    }

    private static void handleCatalog(RecipeCatalogPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientRecipeEditor.updateCatalog(payload.recipes()));
    }

    /**
     * Collects the catalog from the player's own server on the calling thread, then sends it.
     * refreshCatalog sends the same list in a different payload, which updates an open editor
     * instead of opening a new one.
     */
    static void openEditor(ServerPlayer player) {
        PacketDistributor.sendToPlayer(
                player,
                new OpenRecipeEditorPacket(RecipeEditorServer.collectRecipes(player.server))
        );
    }

    /**
     * Client-side only: sendToServer goes over the client's current connection.
     */
    static void saveVisualRecipe(SaveVisualRecipePacket payload) {
        PacketDistributor.sendToServer(payload);
    }

    static void editorStatus(ServerPlayer player, Component message, boolean error) {
        PacketDistributor.sendToPlayer(player, new EditorStatusPacket(message, error));
    }

    static void removeVisualRecipe(String recipeId) {
        PacketDistributor.sendToServer(new RemoveVisualRecipePacket(recipeId));
    }

    static void refreshCatalog(ServerPlayer player) {
        PacketDistributor.sendToPlayer(
                player,
                new RecipeCatalogPacket(RecipeEditorServer.collectRecipes(player.server))
        );
    }
}
