/*
 * Client entry point that registers the key handler, a HUD element drawn before chat, and an
 * end-of-tick handler that drives a delayed capture-then-save flow. requestSaveScreen closes the
 * open screen and arms a countdown; the tick handler counts it down, captures the temp screenshot
 * and opens SaveLocationScreen. followed is shared state that the location list sets and the HUD
 * reads, and the HUD clears it when the world or server changes.
 */
package com.talroza.client;

import com.talroza.client.data.LocationEntry;
import com.talroza.client.gui.SaveLocationScreen;
import com.talroza.client.key.KeyHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class addcoordsbtn implements ClientModInitializer {

    /**
     * Key of the last world or server seen by the HUD; a change in key drops the followed entry.
     */
    private static String lastWorldPath = "";
    public static LocationEntry followed = null;
    /**
     * -1 means no capture is pending; a positive value counts the ticks left.
     */
    private static int screenshotCountdown = -1;

    @Override
    public void onInitializeClient() {

        KeyHandler.register();

        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("talroza", "coords_hud"),
                addcoordsbtn::renderCoords
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (screenshotCountdown < 0) return;
            // Leaving the world cancels a pending capture.
            if (client.player == null || client.level == null) { screenshotCountdown = -1; return; }
            // Starting from 3, the value goes 2, 1, 0 over three ticks, and the capture fires on
            // the third.
            screenshotCountdown--;
            if (screenshotCountdown == 0) {
                screenshotCountdown = -1;
                ScreenshotHelper.captureToTemp();
                client.gui.setScreen(new SaveLocationScreen());
            }
        });
    }

    public static void requestSaveScreen() {
        Minecraft client = Minecraft.getInstance();
        client.gui.setScreen(null);
        // The screen is closed first and the capture waits, so the captured frame no longer shows
        // the screen.
        screenshotCountdown = 3;
    }

    private static void renderCoords(GuiGraphicsExtractor ctx,
                                     DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();

        if (client.player == null
                || client.font == null
                || client.level == null) return;

        // Singleplayer uses the save folder path, multiplayer the server address; otherwise the
        // key stays empty.
        String currentPath = "";

        MinecraftServer server = client.getSingleplayerServer();
        if (server != null) {
            currentPath = server.getWorldPath(LevelResource.ROOT).toString();
        } else {
            ServerData serverData = client.getCurrentServer();
            if (serverData != null) {
                currentPath = serverData.ip;
            }
        }

        if (!currentPath.equals(lastWorldPath)) {
            followed = null;
            lastWorldPath = currentPath;
        }

        if (followed == null) return;

        int screenW = client.getWindow().getGuiScaledWidth();

        // The int casts truncate toward zero, so x = -45.8 shows as -45.
        String text = "XYZ: "
                + (int) followed.x + " : "
                + (int) followed.y + " : "
                + (int) followed.z;

        int textWidth = client.font.width(text);

        // Right-aligned with a 10-pixel margin from the top-right corner.
        ctx.text(
                client.font,
                text,
                screenW - textWidth - 10,
                10,
                0xFFFFFFFF
        );
    }
}
