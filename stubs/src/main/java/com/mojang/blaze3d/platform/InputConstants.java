// Stand-in for the game's input constants: key types and keys.
package com.mojang.blaze3d.platform;

public class InputConstants {

    public enum Type { KEYSYM }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
