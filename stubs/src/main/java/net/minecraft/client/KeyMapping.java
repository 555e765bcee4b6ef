// Stand-in for the game's key mapping: the key it is bound to, in the field "key".
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {

    private final InputConstants.Key key;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.key = new InputConstants.Key(type, keyCode);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
