// Stand-in for the singleplayer server: its world's name and save folder.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {

    private final Path worldPath;
    private final String levelName;

    public MinecraftServer(Path worldPath, String levelName) {
        this.worldPath = worldPath;
        this.levelName = levelName;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    /**
     * Unlike the game's, this world data gives only the level name.
     */
    public WorldData getWorldData() {
        return () -> levelName;
    }
}
