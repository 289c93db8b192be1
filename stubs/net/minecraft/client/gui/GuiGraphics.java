/*
 * Stand-in for the game's renderer: instead of pixels it writes one plain line for each text,
 * item, count and tooltip drawn, with its position. Filled rectangles leave no line.
 */
package net.minecraft.client.gui;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Consumer<String> output;

    public GuiGraphics(Consumer<String> output) {
        this.output = output;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    /**
     * Colour and the shadow flag are ignored here; the game draws with them.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        draw("text", x, y, text);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String shown = text.getString();
        drawString(font, shown, x - font.width(shown) / 2, y, color, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        draw("item", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            draw("count", x, y, String.valueOf(stack.getCount()));
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        draw("tooltip", mouseX, mouseY, stack.getHoverName().getString());
    }

    /**
     * The optional visual is ignored and all lines share one output line, unlike the game, which
     * draws each line and the visual.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<?> visual, ItemStack stack, int mouseX, int mouseY) {
        draw("tooltip", mouseX, mouseY, lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
    }

    private void draw(String kind, int x, int y, String content) {
        output.accept(kind + " " + x + "," + y + " " + content);
    }
}
