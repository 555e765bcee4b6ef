// Stand-in for the game's font: an 8-pixel Java2D font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {

    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}
