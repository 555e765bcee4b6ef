// Stand-in for the game's screen: widgets drawn in order, clicks, keys and the wheel handed to them, Esc closing it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class Screen {

    public static final Identifier HEADER_SEPARATOR = Identifier.fromNamespaceAndPath("minecraft", "textures/gui/header_separator.png");
    public static final Identifier FOOTER_SEPARATOR = Identifier.fromNamespaceAndPath("minecraft", "textures/gui/footer_separator.png");
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        children.clear();
        focused = null;
        init();
    }

    public List<AbstractWidget> children() {
        return children;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void setInitialFocus(AbstractWidget widget) {
        setFocused(widget);
    }

    private void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : children) widget.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    /**
     * Hands the click only to the first widget under the pointer and returns its answer; the
     * game's screen tries each child in turn until one accepts it.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.isMouseOver(event.x(), event.y())) {
                setFocused(widget);
                return widget.mouseClicked(event, doubleClick);
            }
        }
        setFocused(null);
        return false;
    }

    public boolean keyPressed(int key) {
        // Esc always closes here; the game's screen first asks shouldCloseOnEsc and also moves
        // focus with Tab and the arrow keys.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(key);
    }

    public boolean charTyped(char c) {
        return focused != null && focused.charTyped(c);
    }

    public boolean mouseScrolled(double x, double y, double amount) {
        for (AbstractWidget widget : children) if (widget.isMouseOver(x, y)) return widget.mouseScrolled(amount);
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
