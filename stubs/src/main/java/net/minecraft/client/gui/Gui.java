// Stand-in for the game's GUI holder: the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {

    private Screen screen;

    public Screen screen() {
        return screen;
    }

    /**
     * Unlike the game, the replaced screen gets no removed() call here.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        Minecraft client = Minecraft.getInstance();
        if (screen != null) screen.init(client, client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight());
    }
}
