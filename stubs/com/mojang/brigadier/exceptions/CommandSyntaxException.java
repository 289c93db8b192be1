/*
 * Stand-in for Brigadier, which no registry serves: command input that cannot be used.
 */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
