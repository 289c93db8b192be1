/*
 * Stand-in for Brigadier, which no registry serves: one node of the command tree, a literal word
 * when type is null and a typed argument otherwise. A node that redirects shows its target's
 * children and, having no command of its own, runs the target's command.
 */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final CommandNode<S> redirect;
    private final SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                       CommandNode<S> redirect, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.redirect = redirect;
        this.suggestions = suggestions;
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public Collection<CommandNode<S>> getChildren() {
        return redirect == null ? children.values() : redirect.getChildren();
    }

    /** A later node of the same name replaces the earlier one. */
    public void addChild(CommandNode<S> node) {
        children.put(node.name, node);
    }

    public Command<S> getCommand() {
        return command == null && redirect != null ? redirect.getCommand() : command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Reads this node's word from the reader, storing an argument's value under the node's name.
     * False when a literal does not match or the word runs on past a space; a malformed argument
     * throws.
     */
    public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type == null) {
            if (!reader.getRemaining().startsWith(name)) {
                return false;
            }
            reader.setCursor(reader.getCursor() + name.length());
        } else {
            arguments.put(name, type.parse(reader));
        }
        return !reader.canRead() || reader.peek() == ' ';
    }

    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (type == null) {
            if (name.startsWith(builder.getRemaining())) {
                builder.suggest(name);
            }
        } else if (suggestions != null) {
            try {
                suggestions.getSuggestions(context, builder).join();
            } catch (CommandSyntaxException exception) {
                // An argument that cannot suggest offers nothing.
            }
        }
    }
}
