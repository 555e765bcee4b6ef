// Stand-in for Fabric API's HUD element registry: the stand-in client draws its elements every frame, in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class HudElementRegistry {

    private static final List<Identifier> ids = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    private static final List<HudElement> elements = new ArrayList<>(List.of((ctx, delta) -> {}));

    public interface HudElement {
        void render(GuiGraphicsExtractor ctx, DeltaTracker deltaTracker);
    }

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        int i = ids.indexOf(before);
        ids.add(i, id);
        elements.add(i, element);
    }

    public static void render(GuiGraphicsExtractor ctx) {
        // Every element gets a null DeltaTracker here, unlike Fabric API, which passes the frame's
        // tracker.
        for (HudElement element : elements) element.render(ctx, null);
    }
}
