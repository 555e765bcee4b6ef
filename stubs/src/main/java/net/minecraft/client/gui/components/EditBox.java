// Stand-in for the game's text field: focus on click, typed text and Backspace, a hint while empty, a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private Component hint = Component.empty();
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    /**
     * Appends at the end with no cursor, filter or length cap; the game's box inserts at its
     * cursor and stops at 32 characters by default.
     */
    @Override
    public boolean charTyped(char c) {
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        ctx.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int textY = y + (height - 8) / 2;
        ctx.text(font, value.isEmpty() ? hint.getString() : value, x + 4, textY, value.isEmpty() ? 0xFF707070 : 0xFFE0E0E0);
        if (isFocused()) ctx.text(font, "_", x + 4 + font.width(value), textY, 0xFFE0E0E0);
    }
}
