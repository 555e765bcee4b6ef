/*
 * Registers three key mappings in one shared category and, at the end of each client tick, polls
 * the raw GLFW state of their bound keys to toggle the location list screen, open the save screen
 * and clear the followed location. The bound key is read through the KeyBindingAccessor mixin, so
 * a key rebound by the player is polled instead of the default. Each key has its own handled flag,
 * so an action fires once per press rather than on every tick the key is held. The tick handler
 * uses the three mappings, so register must run before any key can act.
 */
package com.talroza.client.key;

import com.talroza.client.addcoordsbtn;
import com.talroza.client.gui.LocationListScreen;
import com.talroza.client.gui.SaveLocationScreen;
import com.talroza.client.mixin.KeyBindingAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class KeyHandler {

    public static KeyMapping openList;
    public static KeyMapping saveLocation;
    public static KeyMapping unfollowKey;

    /**
     * Edge-detection flags: each is set once a press has been acted on and cleared only on a tick
     * where its key reads as released.
     */
    private static boolean unfollowHandled = false;
    private static boolean listHandled = false;
    private static boolean saveHandled = false;
    /**
     * Assigned in register and null before it runs.
     */
    public static KeyMapping.Category CATEGORY;

    public static void register() {
        CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("talroza", "coordmanager"));
        System.out.println("[DEBUG] Category ID: " + CATEGORY.id());

        openList = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.coordmanager.show_list",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_L,
                CATEGORY
        ));

        saveLocation = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.coordmanager.save_location",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_EQUAL,
                CATEGORY
        ));

        unfollowKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.coordmanager.unfollow",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_U,
                CATEGORY
        ));

        // Returns early when there is no player or level, so no key acts outside a loaded world.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null || client.level == null) return;

            // Any screen other than the two location screens blocks all three keys, so typing in
            // chat or similar screens does not trigger them.
            if (client.gui.screen() != null && !(client.gui.screen() instanceof LocationListScreen) && !(client.gui.screen() instanceof SaveLocationScreen)) {
                return;
            }
            if (client.gui.screen() instanceof SaveLocationScreen) {
                return;
            }

            // Raw key state is polled so the keys also work while the list screen is open
            long handle = GLFW.glfwGetCurrentContext();

            KeyBindingAccessor listKey = (KeyBindingAccessor) openList;
            // The key code comes from the mapping's current binding, so pressing L does nothing
            // once the action is rebound elsewhere.
            boolean listNow = GLFW.glfwGetKey(handle, listKey.getBoundKey().getValue()) == GLFW.GLFW_PRESS;

            if (listNow) {
                // With the list open, a press closes it to no screen; otherwise a new
                // LocationListScreen is opened.
                if (!listHandled) {
                    if (client.gui.screen() instanceof LocationListScreen) {
                        client.gui.setScreen(null);
                    } else {
                        client.gui.setScreen(new LocationListScreen());
                    }
                    listHandled = true;
                }
            } else {
                listHandled = false;
            }

            KeyBindingAccessor saveKey = (KeyBindingAccessor) saveLocation;
            boolean saveNow = GLFW.glfwGetKey(handle, saveKey.getBoundKey().getValue()) == GLFW.GLFW_PRESS;

            if (saveNow) {
                if (!saveHandled) {
                    if (client.gui.screen() instanceof SaveLocationScreen) {
                        client.gui.setScreen(null);
                    } else {
                        // Opening the save screen is handed to addcoordsbtn.requestSaveScreen.
                        addcoordsbtn.requestSaveScreen();
                    }
                    saveHandled = true;
                }
            } else {
                saveHandled = false;
            }

            KeyBindingAccessor unfKey = (KeyBindingAccessor) unfollowKey;
            boolean unfollowNow = GLFW.glfwGetKey(handle, unfKey.getBoundKey().getValue()) == GLFW.GLFW_PRESS;

            if (unfollowNow) {
                if (!unfollowHandled) {
                    // Unfollowing only clears the shared followed field; a press with nothing
                    // followed is still marked handled.
                    if (addcoordsbtn.followed != null) {
                        addcoordsbtn.followed = null;
                    }
                    unfollowHandled = true;
                }
            } else {
                unfollowHandled = false;
            }
        });
    }
}
