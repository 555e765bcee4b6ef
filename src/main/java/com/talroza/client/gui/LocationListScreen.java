/*
 * Screen that lists the current world's saved locations in four columns, with a name filter, a
 * dimension sort, and buttons to follow, delete or view the photo of the selected row. Each init
 * reloads storage and rebuilds the list from LocationStorage.locations, while the search box and
 * sort button re-filter that same in-memory list without reloading. The follow button writes the
 * shared followed field in addcoordsbtn, which both the HUD and the row rendering read.
 */
package com.talroza.client.gui;

import com.talroza.client.addcoordsbtn;
import com.talroza.client.data.LocationEntry;
import com.talroza.client.data.LocationStorage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

public class LocationListScreen extends Screen {

    private LocationSelectionList locationList;
    private EditBox searchBox;
    /**
     * Kept on the instance across rebuildWidgets, so the filter and sort survive a delete.
     */
    private String searchQuery = "";
    /**
     * 0 keeps storage order; 1 to 3 lift overworld, nether or end entries to the top, matching the
     * targets in refreshEntries.
     */
    private int sortMode = 0;

    public LocationListScreen() {
        super(Component.literal("Locations"));
    }

    private String getSortLabel() {
        return switch (sortMode) {
            case 1 -> "Sort: Overworld";
            case 2 -> "Sort: Nether";
            case 3 -> "Sort: End";
            default -> "Sort: Default";
        };
    }

    /**
     * Matches by name and exact coordinates only, ignoring comment and dimension, because followed
     * may hold an object from an earlier load that is not the same instance as the row's entry.
     */
    private boolean isSame(LocationEntry a, LocationEntry b) {
        if (a == null || b == null) return false;
        return a.name.equals(b.name) &&
               a.x == b.x &&
               a.y == b.y &&
               a.z == b.z;
    }

    @Override
    protected void init() {
        super.init();
        LocationStorage.load();

        addRenderableWidget(new StringWidget((width / 2) - 120, 8, 240, 10, 
                Component.literal("Saved Locations (" + LocationStorage.locations.size() + ")"), font));

        this.searchBox = new EditBox(this.font, this.width / 2 - 141, 25, 160, 16, Component.empty());
        this.searchBox.setHint(Component.literal("Search by name..."));
        // Restores the previous query when init runs again after a rebuild.
        this.searchBox.setValue(this.searchQuery);
        this.searchBox.setResponder(val -> {
            this.searchQuery = val;
            // locationList is created later in init, so the guard covers a call made before it
            // exists.
            if (locationList != null) locationList.refreshEntries(this.searchQuery, this.sortMode);
        });
        addRenderableWidget(this.searchBox);
        setInitialFocus(this.searchBox);

        addRenderableWidget(Button.builder(Component.literal(getSortLabel()), btn -> {
            // Cycles 0, 1, 2, 3 and back to 0.
            this.sortMode = (this.sortMode + 1) % 4;
            btn.setMessage(Component.literal(getSortLabel()));
            if (locationList != null) locationList.refreshEntries(this.searchQuery, this.sortMode);
        }).bounds(this.width / 2 + 21, 23, 120, 20).build());

        int padding = 20;
        // Columns share the width minus a 20-pixel left padding and 30 more, never below 1. With
        // width 400, usableW is 350, so the headers sit at x 20, 118, 209 and 293 with widths 91,
        // 84, 77 and 70.
        int usableW = Math.max(1, width - padding - 30);
        int nameW = (int)(usableW * 0.26F);
        int coordW = (int)(usableW * 0.24F);
        int commentW = (int)(usableW * 0.22F);
        int dimW = (int)(usableW * 0.2F);

        addRenderableWidget(new StringWidget(padding, 68, nameW, 10, Component.literal("Name"), font));
        addRenderableWidget(new StringWidget(padding + (int)(usableW * 0.28F), 68, coordW, 10, Component.literal("Coordinates"), font));
        addRenderableWidget(new StringWidget(padding + (int)(usableW * 0.54F), 68, commentW, 10, Component.literal("Comment"), font));
        addRenderableWidget(new StringWidget(padding + (int)(usableW * 0.78F), 68, dimW, 10, Component.literal("Dimension"), font));

        locationList = new LocationSelectionList(this.minecraft);
        locationList.refreshEntries(searchQuery, sortMode);
        addRenderableWidget(locationList);

        addRenderableWidget(Button.builder(Component.literal("Follow / Unfollow"), btn -> {
            LocationSelectionList.Entry sel = locationList.getSelected();
            if (sel != null) {
                // Pressing on the row already followed clears it; any other row becomes the
                // followed one.
                addcoordsbtn.followed =
                        isSame(addcoordsbtn.followed, sel.loc) ? null : sel.loc;
            }
        }).bounds(width / 2 - 135, height - 30, 120, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Delete Selected"), btn -> {
            LocationSelectionList.Entry sel = locationList.getSelected();
            if (sel != null) {
                // sel.loc comes from the list loaded in this init, so the identity-based remove
                // finds it.
                LocationStorage.remove(sel.loc);
                // Clears the HUD target when the deleted row was the followed one.
                if (isSame(addcoordsbtn.followed, sel.loc)) {
                    addcoordsbtn.followed = null;
                }
                // Rebuilding runs init again, so the title count follows the stored list.
                rebuildWidgets();
            }
        }).bounds(width / 2 - 10, height - 30, 120, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Show Photo"), btn -> {
            LocationSelectionList.Entry sel = locationList.getSelected();
            if (sel != null && sel.loc.screenshotPath != null) {
                // screenshotPath is a file name relative to the current world's screenshots
                // folder.
                Path fullPath = LocationStorage.getScreenshotsDir().resolve(sel.loc.screenshotPath);
                Minecraft.getInstance().gui.setScreen(new PhotoViewScreen(
                    fullPath.toString(), 
                    sel.loc.name
                ));
            }
        }).bounds(width / 2 - 225, height - 30, 80, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(width / 2 + 115, height - 30, 60, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Darkens the whole screen, then shades the 80-pixel header and 40-pixel footer bands that
        // frame the list.
        ctx.fill(0, 0, width, height, 0xC0101010);
        ctx.fill(0, 0, width, 80, 0x44000000);
        ctx.fill(0, height - 40, width, height, 0x44000000);
        
        super.extractRenderState(ctx, mouseX, mouseY, delta);

        // Drawn after the widgets so the separator lines at y 78 and height - 40 sit on top of the
        // list's edges.
        ctx.blit(RenderPipelines.GUI_TEXTURED, Screen.HEADER_SEPARATOR, 0, 78, 0f, 0f, width, 2, 32, 2);
        ctx.blit(RenderPipelines.GUI_TEXTURED, Screen.FOOTER_SEPARATOR, 0, height - 40, 0f, 0f, width, 2, 32, 2);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * List filling the space between header and footer, with one 30-pixel row per location.
     */
    private class LocationSelectionList extends ObjectSelectionList<LocationSelectionList.Entry> {

        public LocationSelectionList(Minecraft mc) {
            // Height is the screen height less the 80-pixel header and 40-pixel footer, starting
            // at y 80.
            super(mc, LocationListScreen.this.width, LocationListScreen.this.height - 80 - 40, 80, 30);
        }

        /**
         * Empty so the screen's own shaded bands show through.
         */
        @Override
        protected void extractListBackground(GuiGraphicsExtractor graphics) {}

        @Override
        protected void extractListSeparators(GuiGraphicsExtractor graphics) {}

        public void refreshEntries(String query, int sortMode) {
            this.clearEntries();

            // Works on a copy, so filtering and sorting never change the stored list.
            List<LocationEntry> list =
                    new ArrayList<>(LocationStorage.locations);

            if (!query.isEmpty()) {
                String q = query.toLowerCase();
                // Case-insensitive substring match, so the query "base" keeps "Main Base".
                list.removeIf(e ->
                        e == null || !e.name.toLowerCase().contains(q));
            }

            if (sortMode > 0) {
                String target = switch (sortMode) {
                    case 1 -> "overworld";
                    case 2 -> "the_nether";
                    case 3 -> "the_end";
                    default -> "";
                };

                // Entries in the chosen dimension move to the top; the rest keep their order
                list.sort((a, b) -> {
                    // Compared against the dimension path saved by SaveLocationScreen, such as
                    // "the_nether"; a null dimension never matches.
                    boolean aMatch = a != null &&
                            target.equalsIgnoreCase(a.dimension);

                    boolean bMatch = b != null &&
                            target.equalsIgnoreCase(b.dimension);

                    if (aMatch && !bMatch) return -1;
                    if (!aMatch && bMatch) return 1;
                    return 0;
                });
            }

            for (LocationEntry loc : list) {
                if (loc == null) continue;
                this.addEntry(new LocationSelectionList.Entry(loc));
            }

            // Re-clamps the scroll position after the entry count changes.
            this.refreshScrollAmount();
        }

        @Override
        public int getRowWidth() {
            // Rows span the screen width less 30 pixels.
            return LocationListScreen.this.width - 30;
        }

        public class Entry extends ObjectSelectionList.Entry<LocationSelectionList.Entry> {
            final LocationEntry loc;

            public Entry(LocationEntry loc) {
                this.loc = loc;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered, float delta) {
                // Column offsets use the same 28%, 54% and 78% fractions as the headers, measured
                // from the row's content area.
                int startX = this.getContentX();
                int usableW = this.getContentWidth();
                int nameX = startX;
                int coordX = startX + (int)(usableW * 0.28F);
                int commentX = startX + (int)(usableW * 0.54F);
                int dimX = startX + (int)(usableW * 0.78F);
                // Text is placed just above the row's vertical middle.
                int textY = this.getContentYMiddle() - 4;

                // The followed row is marked with "-> " and drawn green.
                if (LocationListScreen.this.isSame(addcoordsbtn.followed, loc)) {
                    g.text(LocationListScreen.this.font, "-> " + (loc.name == null ? "" : loc.name), nameX, textY, 0xFF55FF55, false);
                } else {
                    g.text(LocationListScreen.this.font, loc.name == null ? "" : loc.name, nameX, textY, 0xFFFFFFAA, false);
                }

                // Coordinates are truncated to whole numbers, as in the HUD.
                g.text(LocationListScreen.this.font, (int)loc.x + " " + (int)loc.y + " " + (int)loc.z, coordX, textY, 0xFFAAAAAA, false);
                g.text(LocationListScreen.this.font, (loc.comment == null ? "" : loc.comment), commentX, textY, 0xFFAAAAAA, false);
                g.text(LocationListScreen.this.font, (loc.dimension == null ? "" : loc.dimension), dimX, textY, 0xFF55FFFF, false);
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
                // Any click selects the row and consumes the event.
                LocationSelectionList.this.setSelected(this);
                return true;
            }

            @Override
            public Component getNarration() {
                // Falls back to "Location" when the name is null.
                return Component.translatable("narrator.select", loc.name == null ? "Location" : loc.name);
            }
        }
    }
}
