/*
 * Form opened after the temp screenshot is captured, collecting a name and comment for the
 * player's current position. Save turns the name into a free file name, renames the temp
 * screenshot to it, stores a new entry through LocationStorage.add and closes. Every close, saved
 * or cancelled, deletes whatever temp file remains.
 */
package com.talroza.client.gui;

import com.talroza.client.ScreenshotHelper;
import com.talroza.client.data.LocationEntry;
import com.talroza.client.data.LocationStorage;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SaveLocationScreen extends Screen {

    private EditBox nameField;
    private EditBox commentField;

    public SaveLocationScreen() {
        super(Component.literal("Save Location"));
    }

    @Override
    protected void init() {
        addRenderableWidget(new StringWidget((width / 2) - 60, 10, 120, 10, Component.literal("Save Location"), font));

        nameField = new EditBox(font,
                width / 2 - 100,
                height / 2 - 40,
                200,
                20,
                Component.literal("Location Name"));
        nameField.setHint(Component.literal("Location Name"));

        commentField = new EditBox(font,
                width / 2 - 100,
                height / 2 - 10,
                200,
                20,
                Component.literal("Comment"));
        commentField.setHint(Component.literal("Comment"));

        addRenderableWidget(nameField);
        addRenderableWidget(commentField);

        addRenderableWidget(
                Button.builder(Component.literal("Save"), btn -> save())
                        .bounds(width / 2 - 100, height / 2 + 20, 80, 20)
                        .build()
        );

        addRenderableWidget(
                Button.builder(Component.literal("Cancel"), btn -> onClose())
                        .bounds(width / 2 + 20, height / 2 + 20, 80, 20)
                        .build()
        );
    }

    private void save() {
        Minecraft client = Minecraft.getInstance();

        // Without a player or world there is no position to store, so the press does nothing.
        if (client.player == null || client.level == null) return;

        // An empty name leaves the screen open and saves nothing.
        if (nameField.getValue().isEmpty()) return;

        // Only the path of the dimension identifier is kept, such as "overworld" or "the_end",
        // which the list's sort compares against.
        String dim = client.level.dimension()
                .identifier()
                .getPath();

        String locName = nameField.getValue();
        // "Base #1" becomes "Base__1.png". A name that sanitizes to a taken file gets a number,
        // e.g. "Base__1_2.png", so each entry keeps its own image.
        String safeName = locName.replaceAll("[^a-zA-Z0-9_\\-]", "_");
        String fileName = safeName + ".png";
        // The check runs against the folder before the move, starting the suffix at 2.
        for (int i = 2; Files.exists(LocationStorage.getScreenshotsDir().resolve(fileName)); i++) {
            fileName = safeName + "_" + i + ".png";
        }

        try {
            // A failed move is printed and the entry is still saved with this file name.
            ScreenshotHelper.moveTempToFinal(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Position is read at save time, not when the screenshot was taken.
        LocationEntry entry =
                new LocationEntry(
                        locName,
                        commentField.getValue(),
                        client.player.getX(),
                        client.player.getY(),
                        client.player.getZ(),
                        dim
                );

        // Stored as a name relative to the screenshots folder, which LocationListScreen resolves
        // again.
        entry.screenshotPath = fileName;

        LocationStorage.add(entry);

        onClose();
    }

    @Override
    public void onClose() {
        // After a successful save the temp file has already been moved, so this finds nothing to
        // delete; on cancel it discards the capture.
        ScreenshotHelper.deleteTemp();
        super.onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Darkens the world behind the form before the labels and widgets are drawn.
        ctx.fill(0, 0, width, height, 0xAA000000);

        ctx.text(font,
                "Location Name:",
                width / 2 - 100,
                height / 2 - 55,
                0xFFFFFFFF,
                false);

        ctx.text(font,
                "Comment:",
                width / 2 - 100,
                height / 2 - 25,
                0xFFFFFFFF,
                false);

        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    /**
     * True while either text field has focus.
     */
    public boolean isTypingNow() {
        return nameField.isFocused()
                || commentField.isFocused();
    }

    @Override
    public boolean isPauseScreen() {
        // The game is not paused while the form is open.
        return false;
    }
}
