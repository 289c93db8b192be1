/*
 * Defines the operator-only /liverecipes command tree and its /lr alias. Each subcommand turns its
 * arguments into a call on RecipePackService, LiveRecipesNetwork or the server's recipe manager
 * and answers the sender in chat. Commands that change recipes finish through reloadAfterChange,
 * which starts a reload and reports its outcome later on the server thread, so they return 1
 * before the reload is done. Failures are caught per command and turned by fail into a chat error
 * and a result of 0. Listing commands return the number of ids found.
 */
package com.renmelin.liverecipes;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

final class LiveRecipesCommands {
    /**
     * Caps how many ids list and overrides print, while the totals they report still count every
     * id.
     */
    private static final int DISPLAY_LIMIT = 40;

    private LiveRecipesCommands() {
    }

    /**
     * The permission level 2 check sits on the root, so every subcommand is gated by it. A bare
     * /liverecipes runs help. set's JSON uses a greedy string so it may contain spaces and must
     * stay the last argument. copy's target has no suggestions, unlike the recipe arguments.
     */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("liverecipes")
                .requires(source -> source.hasPermission(2))
                .executes(LiveRecipesCommands::help)
                .then(Commands.literal("help").executes(LiveRecipesCommands::help))
                .then(Commands.literal("menu").executes(LiveRecipesCommands::menu))
                .then(Commands.literal("list")
                        .executes(context -> list(context, null))
                        .then(Commands.argument("namespace", StringArgumentType.word())
                                .executes(context -> list(context, StringArgumentType.getString(context, "namespace")))))
                .then(Commands.literal("overrides").executes(LiveRecipesCommands::overrides))
                .then(Commands.literal("show").then(recipeArgument("recipe").executes(LiveRecipesCommands::show)))
                .then(Commands.literal("set")
                        .then(recipeArgument("recipe")
                                .then(Commands.argument("json", StringArgumentType.greedyString())
                                        .executes(LiveRecipesCommands::set))))
                .then(Commands.literal("copy")
                        .then(recipeArgument("source")
                                .then(Commands.argument("target", ResourceLocationArgument.id())
                                        .executes(LiveRecipesCommands::copy))))
                .then(Commands.literal("remove").then(recipeArgument("recipe").executes(LiveRecipesCommands::remove)))
                .then(Commands.literal("restore").then(recipeArgument("recipe").executes(LiveRecipesCommands::restore)))
                .then(Commands.literal("reload").executes(LiveRecipesCommands::reload));

        // The root must be registered before the alias, because the redirect looks the node up by
        // name from the dispatcher root. The alias is a separate node, so it repeats the
        // permission check.
        dispatcher.register(root);
        // Short alias forwarding to the full command tree.
        dispatcher.register(Commands.literal("lr")
                .requires(source -> source.hasPermission(2))
                .redirect(dispatcher.getRoot().getChild("liverecipes")));
    }

    /**
     * Id argument whose tab suggestions come from the recipe manager's current ids. Parsing
     * accepts any well-formed id, so handlers receive ids that may not exist.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> recipeArgument(String name) {
        return Commands.argument(name, ResourceLocationArgument.id())
                .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(
                        context.getSource().getServer().getRecipeManager().getRecipeIds(),
                        builder));
    }

    /**
     * Prints a fixed five-line usage summary without broadcasting it to other operators, and
     * returns 1.
     */
    private static int help(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        source.sendSuccess(() -> Component.literal("Live Recipes — alterações ao vivo (somente operadores)"), false);
        source.sendSuccess(() -> Component.literal("/lr menu — abre o editor visual de receitas"), false);
        source.sendSuccess(() -> Component.literal("/lr list [namespace] | /lr show <id> | /lr overrides"), false);
        source.sendSuccess(() -> Component.literal("/lr set <id> <json> | /lr copy <origem> <novo_id>"), false);
        source.sendSuccess(() -> Component.literal("/lr remove <id> | /lr restore <id> | /lr reload"), false);
        return 1;
    }

    /**
     * Needs a player source: from the console, getPlayerOrException throws and fail reports the
     * error. openEditor builds the catalog on the server before sending it.
     */
    private static int menu(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().getPlayerOrException();
            LiveRecipesNetwork.openEditor(player);
            return 1;
        } catch (Exception error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * Builds the whole sorted, filtered list first so the total is known before printing. An
     * unknown namespace simply yields 0 with no error.
     */
    private static int list(CommandContext<CommandSourceStack> context, String namespace) {
        List<ResourceLocation> ids = filteredRecipes(context.getSource(), namespace).toList();
        context.getSource().sendSuccess(() -> Component.literal("Receitas encontradas: " + ids.size()), false);
        ids.stream().limit(DISPLAY_LIMIT).forEach(id -> context.getSource()
                .sendSuccess(() -> Component.literal(" • " + id), false));
        // Example: 55 matches print the count, 40 ids, then "... e mais 15".
        if (ids.size() > DISPLAY_LIMIT) {
            context.getSource().sendSuccess(() -> Component.literal(
                    "... e mais " + (ids.size() - DISPLAY_LIMIT) + ". Use um namespace para filtrar."), false);
        }
        return ids.size();
    }

    /**
     * Sorting gives a stable order between runs. A null namespace means no filter, and matching is
     * an exact, case-sensitive string comparison.
     */
    private static Stream<ResourceLocation> filteredRecipes(CommandSourceStack source, String namespace) {
        Stream<ResourceLocation> stream = source.getServer().getRecipeManager().getRecipeIds().sorted();
        return namespace == null ? stream : stream.filter(id -> id.getNamespace().equals(namespace));
    }

    /**
     * Lists the ids RecipePackService reports, capped at DISPLAY_LIMIT but with no note about the
     * remainder. An IOException from the listing goes to fail.
     */
    private static int overrides(CommandContext<CommandSourceStack> context) {
        try {
            List<ResourceLocation> ids = RecipePackService.listOverrides(context.getSource().getServer());
            context.getSource().sendSuccess(() -> Component.literal("Alterações gerenciadas: " + ids.size()), false);
            ids.stream().limit(DISPLAY_LIMIT).forEach(id -> context.getSource()
                    .sendSuccess(() -> Component.literal(" • " + id), false));
            return ids.size();
        } catch (IOException error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * Prints the id and the pretty-printed JSON from readActiveRecipe as one message. Read errors
     * go to fail.
     */
    private static int show(CommandContext<CommandSourceStack> context) {
        ResourceLocation id = ResourceLocationArgument.getId(context, "recipe");
        try {
            String json = RecipePackService.pretty(
                    RecipePackService.readActiveRecipe(context.getSource().getServer(), id));
            context.getSource().sendSuccess(() -> Component.literal(id + "\n" + json), false);
            return 1;
        } catch (IOException error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * Parsing happens before writeRecipe, so input that parseRecipe rejects by throwing is never
     * written. Any exception from either step goes to fail.
     */
    private static int set(CommandContext<CommandSourceStack> context) {
        ResourceLocation id = ResourceLocationArgument.getId(context, "recipe");
        try {
            JsonObject recipe = RecipePackService.parseRecipe(StringArgumentType.getString(context, "json"));
            RecipePackService.writeRecipe(context.getSource().getServer(), id, recipe);
            return reloadAfterChange(context.getSource(), "Receita salva: " + id);
        } catch (Exception error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * Reads the source with readActiveRecipe and writes that same JSON under the target id. This
     * command makes no write to the source id.
     */
    private static int copy(CommandContext<CommandSourceStack> context) {
        ResourceLocation sourceId = ResourceLocationArgument.getId(context, "source");
        ResourceLocation targetId = ResourceLocationArgument.getId(context, "target");
        try {
            JsonObject recipe = RecipePackService.readActiveRecipe(context.getSource().getServer(), sourceId);
            RecipePackService.writeRecipe(context.getSource().getServer(), targetId, recipe);
            return reloadAfterChange(context.getSource(), "Receita copiada: " + sourceId + " → " + targetId);
        } catch (Exception error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * Delegates to disableRecipe and then starts a reload. The result reflects only whether the
     * reload started.
     */
    private static int remove(CommandContext<CommandSourceStack> context) {
        ResourceLocation id = ResourceLocationArgument.getId(context, "recipe");
        try {
            RecipePackService.disableRecipe(context.getSource().getServer(), id);
            return reloadAfterChange(context.getSource(), "Receita desativada: " + id);
        } catch (Exception error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * A false result from restoreRecipe means there is nothing to restore. In that case a failure
     * message is sent, 0 is returned and no reload starts.
     */
    private static int restore(CommandContext<CommandSourceStack> context) {
        ResourceLocation id = ResourceLocationArgument.getId(context, "recipe");
        try {
            if (!RecipePackService.restoreRecipe(context.getSource().getServer(), id)) {
                context.getSource().sendFailure(Component.literal("Não existe alteração gerenciada para " + id));
                return 0;
            }
            return reloadAfterChange(context.getSource(), "Receita original restaurada: " + id);
        } catch (Exception error) {
            return fail(context.getSource(), error);
        }
    }

    /**
     * Goes down the same reload path with nothing changed first.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        return reloadAfterChange(context.getSource(), "Datapack do Live Recipes recarregado.");
    }

    /**
     * Sends a progress message, starts RecipePackService.reload and returns 1 right away, before
     * the reload completes. The final message follows later, and only an IOException thrown while
     * starting returns 0. The success message is broadcast to operators (true), unlike the
     * progress line.
     */
    private static int reloadAfterChange(CommandSourceStack source, String successMessage) {
        MinecraftServer server = source.getServer();
        source.sendSuccess(() -> Component.literal("Aplicando receitas sem reiniciar o servidor..."), false);
        try {
            // Report the outcome back on the server thread once the reload finishes.
            RecipePackService.reload(server).whenComplete((unused, throwable) -> server.execute(() -> {
                if (throwable == null) {
                    source.sendSuccess(() -> Component.literal(successMessage), true);
                } else {
                    // Failures from a future stage usually arrive wrapped in CompletionException,
                    // so unwrapping shows the underlying message. A CompletionException with no
                    // cause is reported as itself.
                    Throwable cause = throwable instanceof CompletionException
                            && throwable.getCause() != null
                            ? throwable.getCause()
                            : throwable;
                    source.sendFailure(Component.literal(
                            "Falha ao recarregar receitas: " + readableMessage(cause)));
                }
            }));
            return 1;
        } catch (IOException error) {
            return fail(source, error);
        }
    }

    /**
     * Common failure exit: prefixes the mod name and returns 0 so the command counts as
     * unsuccessful.
     */
    private static int fail(CommandSourceStack source, Throwable error) {
        source.sendFailure(Component.literal("Live Recipes: " + readableMessage(error)));
        return 0;
    }

    /**
     * Falls back to the simple class name when the message is null or blank, e.g. new
     * IOException() prints as "IOException".
     */
    private static String readableMessage(Throwable error) {
        return error.getMessage() == null || error.getMessage().isBlank()
                ? error.getClass().getSimpleName()
                : error.getMessage();
    }
}
