/*
 * Stand-in for the game's text colours; the stand-in renderer draws text without colour.
 */
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    GRAY
}
