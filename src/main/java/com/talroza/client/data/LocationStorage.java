/*
 * Persists the saved locations as a pretty-printed JSON array in a per-world folder under the
 * game's config directory, next to a screenshots folder. The static locations list is the shared
 * in-memory copy: load replaces it, save writes it out, add reloads before appending, and remove
 * edits it in place.
 */
package com.talroza.client.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.MinecraftServer;

public class LocationStorage {

    public static List<LocationEntry> locations = new ArrayList<>();

    public static Path getWorldDir() {
        Minecraft client = Minecraft.getInstance();
        Path base = client.gameDirectory.toPath().resolve("config/talroza/worlds");

        MinecraftServer server = client.getSingleplayerServer();
        if (server != null) {
            // Characters other than letters, digits, underscore and hyphen become underscores, so
            // "My World" maps to the folder "My_World".
            String worldName = server.getWorldData().getLevelName().replaceAll("[^a-zA-Z0-9_\\-]", "_");
            return base.resolve(worldName);
        }

        ServerData serverData = client.getCurrentServer();
        if (serverData != null) {
            // Servers get a "server_" prefix, e.g. address "mc.host:25565" gives
            // "server_mc_host_25565".
            String name = serverData.ip.replaceAll("[^a-zA-Z0-9_\\-]", "_");
            return base.resolve("server_" + name);
        }

        // Used when neither a singleplayer world nor a server is active.
        return base.resolve("global");
    }

    public static Path getLocationsFile() {
        return getWorldDir().resolve("locations.json");
    }

    public static Path getScreenshotsDir() {
        return getWorldDir().resolve("screenshots");
    }

    public static void load() {
        try {
            Path file = getLocationsFile();

            if (!Files.exists(file)) {
                locations = new ArrayList<>();
                return;
            }

            String json = Files.readString(file);

            Type type = new TypeToken<List<LocationEntry>>() {}.getType();

            locations = new Gson().fromJson(json, type);

            // A file holding just JSON null parses to null, so it is treated as empty.
            if (locations == null) {
                locations = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
            locations = new ArrayList<>();
        }
    }

    public static void save() {
        try {
            Path file = getLocationsFile();

            Files.createDirectories(file.getParent());

            String json = new GsonBuilder()
                    .setPrettyPrinting()
                    .create()
                    .toJson(locations);

            Files.writeString(file, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void add(LocationEntry entry) {
        // Reloading first means the new entry joins the stored list, and objects from the previous
        // list stop being members of it.
        load();
        locations.add(entry);
        save();
    }

    public static void remove(LocationEntry entry) {
        // LocationEntry does not override equals, so only the same object held in the current list
        // is removed.
        locations.remove(entry);
        save();
    }
}
