/*
 * Shows one saved photo on its own screen. The constructor reads the file at the given path,
 * records its size and registers it as a dynamic texture under one fixed id. extractRenderState
 * scales that texture to fit between the title and the Back button, or writes a placeholder when
 * no size was recorded. onClose releases the texture and opens a new location list.
 */
package com.talroza.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PhotoViewScreen extends Screen {

    /**
     * Every photo screen registers its image under this same id, and onClose releases it again.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("talroza", "photo_view");
    /**
     * Stays 0 when the file could not be read, and the screen then says "No photo".
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public PhotoViewScreen(String path, String name) {
        super(Component.literal(name));
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            NativeImage image = NativeImage.read(in);
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            Minecraft.getInstance().getTextureManager().register(TEXTURE, new DynamicTexture(() -> "talroza photo", image));
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, is only printed, so the screen
            // still opens.
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        addRenderableWidget(new StringWidget((width / 2) - 100, 10, 200, 10, title, font));

        addRenderableWidget(Button.builder(Component.literal("Back"), btn -> onClose())
                .bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(0, 0, width, height, 0xC0101010);

        // The photo fits between the title and the Back button, keeping its aspect ratio.
        int areaW = width - 40;
        // The 70 rows removed are 25 above the photo, which clear the title at y 10 to 20, and 45
        // below, which clear the Back button placed at height - 30.
        int areaH = height - 70;
        if (imageWidth > 0) {
            // Example: a 1200 by 300 photo in a 640 by 360 screen has room 600 by 290, so scale is
            // min(0.5, 0.967) = 0.5 and it is drawn 600 by 150 at x 20, y 25 + 70 = 95.
            float scale = Math.min((float) areaW / imageWidth, (float) areaH / imageHeight);
            int w = (int) (imageWidth * scale);
            int h = (int) (imageHeight * scale);
            // Passing w and h as both the drawn size and the texture size maps the whole image
            // onto the scaled rectangle.
            ctx.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, (width - w) / 2, 25 + (areaH - h) / 2, 0f, 0f, w, h, w, h);
        } else {
            ctx.text(font, "No photo", (width - font.width("No photo")) / 2, height / 2, 0xFFAAAAAA, false);
        }

        // Drawn after the photo, so the title and Back button stay on top of it.
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().getTextureManager().release(TEXTURE);
        // Opens a fresh list screen rather than returning to an earlier one.
        Minecraft.getInstance().gui.setScreen(new LocationListScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
