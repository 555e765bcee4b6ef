// Stand-in for the game's texture manager: textures by id, released with their image.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {

    private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

    public void register(Identifier id, DynamicTexture texture) {
        release(id);
        textures.put(id, texture);
    }

    public void release(Identifier id) {
        DynamicTexture texture = textures.remove(id);
        if (texture != null) texture.getPixels().close();
    }

    public DynamicTexture getTexture(Identifier id) {
        return textures.get(id);
    }
}
