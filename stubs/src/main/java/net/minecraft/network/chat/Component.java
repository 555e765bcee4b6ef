// Stand-in for the game's text component: plain text; a translatable one shows its key.
package net.minecraft.network.chat;

public class Component {

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return literal(key);
    }

    public String getString() {
        return text;
    }
}
