/*
 * Stand-in for Brigadier, which no registry serves: where parsing of one input stopped. node is the
 * last node matched and arguments the values read on the way; error is set when input was left
 * over. Completion offers the children of parent for the text from start on.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

public record ParseResults<S>(
        String input,
        S source,
        CommandNode<S> node,
        Map<String, Object> arguments,
        CommandNode<S> parent,
        int start,
        CommandSyntaxException error
) {
}
