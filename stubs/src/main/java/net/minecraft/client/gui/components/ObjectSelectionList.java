// Stand-in for the game's selectable list: rows laid out from its top, the selected row marked, clicks to the row under them, wheel scrolling.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {

    private final List<E> entries = new ArrayList<>();
    private final int itemHeight;
    private E selected;
    private double scrollAmount;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    /**
     * Draws nothing in this stub, while the game's list paints its background texture here.
     */
    protected void extractListBackground(GuiGraphicsExtractor graphics) {
    }

    /**
     * Draws nothing in this stub, while the game's list draws its top and bottom separator lines
     * here.
     */
    protected void extractListSeparators(GuiGraphicsExtractor graphics) {
    }

    public void clearEntries() {
        entries.clear();
        selected = null;
    }

    public int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void refreshScrollAmount() {
        scrollAmount = Math.max(0, Math.min(scrollAmount, entries.size() * itemHeight - height));
    }

    public int getRowWidth() {
        return 220;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    private void layout() {
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            entry.x = x + (width - getRowWidth()) / 2;
            // Rows start flush at the list's top here; the game's list leaves a 4-pixel padding
            // above the first row.
            entry.y = y + i * itemHeight - (int) scrollAmount;
            entry.width = getRowWidth();
            entry.height = itemHeight;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        extractListBackground(ctx);
        layout();
        ctx.enableScissor(x, y, x + width, y + height);
        for (E entry : entries) {
            if (entry == selected) {
                ctx.fill(entry.x, entry.y, entry.x + entry.width, entry.y + entry.height - 2, 0xFFFFFFFF);
                ctx.fill(entry.x + 1, entry.y + 1, entry.x + entry.width - 1, entry.y + entry.height - 3, 0xFF000000);
            }
            entry.extractContent(ctx, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), delta);
        }
        ctx.disableScissor();
        extractListSeparators(ctx);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        layout();
        for (E entry : entries) if (entry.isMouseOver(event.x(), event.y())) return entry.mouseClicked(event, doubleClick);
        return false;
    }

    @Override
    public boolean mouseScrolled(double amount) {
        scrollAmount -= amount * itemHeight;
        refreshScrollAmount();
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> {

        int x;
        int y;
        int width;
        int height;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta);

        public abstract Component getNarration();

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return false;
        }

        public int getContentX() {
            return x + 2;
        }

        public int getContentWidth() {
            return width - 4;
        }

        public int getContentYMiddle() {
            return y + height / 2;
        }

        boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }
    }
}
