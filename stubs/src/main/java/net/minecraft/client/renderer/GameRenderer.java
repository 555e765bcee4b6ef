// Stand-in for the game's renderer: holds the main frame buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public record GameRenderer(RenderTarget mainRenderTarget) {
}
