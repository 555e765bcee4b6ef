// Stand-in for the game's GUI drawing: fills, text and textures, in ARGB colours, onto a Java2D canvas.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {

    private final Graphics2D g;

    public GuiGraphicsExtractor(Graphics2D g) {
        this.g = g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * The shadow flag is ignored here; the game draws a drop shadow when it is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        g.setFont(font.awt);
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
    }

    public void blit(Object pipeline, Identifier id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        DynamicTexture texture = Minecraft.getInstance().getTextureManager().getTexture(id);
        if (texture == null) return;
        NativeImage image = texture.getPixels();
        int w = image.getWidth();
        int h = image.getHeight();
        g.drawImage(image.image(), x, y, x + width, y + height, (int) (u / textureWidth * w), (int) (v / textureHeight * h),
                (int) ((u + width) / textureWidth * w), (int) ((v + height) / textureHeight * h), null);
    }

    /**
     * Replaces the clip outright here; the game stacks scissors and intersects each with the last.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(null);
    }
}
