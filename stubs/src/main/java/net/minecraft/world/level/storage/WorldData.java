// Stand-in for the game's world data: its name.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
