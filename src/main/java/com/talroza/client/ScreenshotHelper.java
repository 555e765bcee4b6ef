/*
 * Captures the game's main render target to PNG files in the current world's screenshots folder
 * and manages one fixed temporary capture there. captureToTemp writes the temp file, after which
 * moveTempToFinal renames it to a chosen name or deleteTemp discards it. Every method resolves the
 * folder from the world or server active at call time, so the calls belong to the same session.
 */
package com.talroza.client;

import com.talroza.client.data.LocationStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

public class ScreenshotHelper {

    private static final String TEMP_NAME = "_temp.png";

    public static void captureToTemp() {
        capture(LocationStorage.getScreenshotsDir().resolve(TEMP_NAME));
    }

    public static void moveTempToFinal(String fileName) throws Exception {
        Path temp = LocationStorage.getScreenshotsDir().resolve(TEMP_NAME);
        Path finalPath = LocationStorage.getScreenshotsDir().resolve(fileName);
        
        Files.createDirectories(finalPath.getParent());
        
        // A missing temp file is skipped silently, so no error reaches the caller in that case.
        if (Files.exists(temp)) {
            Files.move(temp, finalPath, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void deleteTemp() {
        try {
            Files.deleteIfExists(LocationStorage.getScreenshotsDir().resolve(TEMP_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are printed rather than thrown, so callers cannot tell whether the file was
     * written.
     */
    public static void capture(Path outputPath) {
        try {
            Files.createDirectories(outputPath.getParent());

            Minecraft client = Minecraft.getInstance();
            Screenshot.takeScreenshot(client.gameRenderer.mainRenderTarget(), image -> {
                try {
                    image.writeToFile(outputPath);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the image whether or not the write succeeded.
                    image.close();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
