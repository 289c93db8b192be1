/*
 * Stand-in for Brigadier, which no registry serves: holds the command tree, parses input against
 * it word by word, runs the command reached and lists completions. A node whose requirement fails
 * for the source is skipped as if it did not exist, and a redirecting node continues with its
 * target's children.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> parent = root;
        CommandNode<S> node = root;
        int start = 0;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
            }
            int next = reader.getCursor();
            CommandNode<S> matched = null;
            CommandSyntaxException error = null;
            // This stub takes the first child, in registration order, whose requirement and parse
            // succeed; Brigadier instead tries only the literal child when the next word names
            // one, and otherwise tries every argument child and keeps the best parse.
            for (CommandNode<S> child : node.getChildren()) {
                reader.setCursor(next);
                try {
                    if (child.canUse(source) && child.parse(reader, arguments)) {
                        matched = child;
                        break;
                    }
                } catch (CommandSyntaxException exception) {
                    error = exception;
                }
            }
            if (matched == null) {
                reader.setCursor(next);
                if (error == null) {
                    error = unknownCommand(input, next);
                }
                return new ParseResults<>(input, source, node, arguments, node, next, error);
            }
            parent = node;
            node = matched;
            start = next;
        }
        return new ParseResults<>(input, source, node, arguments, parent, start, null);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error() != null) {
            throw parse.error();
        }
        Command<S> command = parse.node().getCommand();
        if (command == null) {
            throw unknownCommand(parse.input(), parse.input().length());
        }
        return command.run(new CommandContext<>(parse.source(), parse.arguments()));
    }

    private static CommandSyntaxException unknownCommand(String input, int position) {
        return new CommandSyntaxException("Unknown or incomplete command at position " + position + ": " + input);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        SuggestionsBuilder builder = new SuggestionsBuilder(parse.input(), parse.start());
        CommandContext<S> context = new CommandContext<>(parse.source(), parse.arguments());
        for (CommandNode<S> child : parse.parent().getChildren()) {
            if (child.canUse(parse.source())) {
                child.listSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }
}
