/*
 * Stand-in for the game's text box: typed characters, and Backspace (key 259), change its value
 * while it is focused and editable. It is drawn as its label and its value, or its hint when
 * empty, in brackets; a focused box shows a trailing _ and a box that cannot be edited "(locked)".
 */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 259;

    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Component hint = Component.literal("");
    private Consumer<String> responder = text -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /** Cuts the text to the maximum length and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void onClick() {
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !editable) {
            return false;
        }
        setValue(value + codePoint);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != BACKSPACE || !isFocused() || !editable || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() && !isFocused() ? hint.getString() : value;
        graphics.drawString(Minecraft.getInstance().font, getMessage().getString() + " [" + shown
                + (isFocused() ? "_" : "") + "]" + (editable ? "" : " (locked)"), x, y, -1, false);
    }
}
