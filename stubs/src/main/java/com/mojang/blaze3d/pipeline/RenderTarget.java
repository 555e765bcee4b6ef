// Stand-in for the game's frame buffer: the last frame the stand-in client drew.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

public class RenderTarget {
    public BufferedImage frame;
}
