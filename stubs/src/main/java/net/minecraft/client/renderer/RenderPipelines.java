// Stand-in for the game's render pipelines: names only, the stand-in draws with Java2D.
package net.minecraft.client.renderer;

public class RenderPipelines {
    public static final Object GUI_TEXTURED = "gui_textured";
}
