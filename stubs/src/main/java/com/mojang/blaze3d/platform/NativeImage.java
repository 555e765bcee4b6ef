// Stand-in for the game's image: a Java2D image read and written as PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public record NativeImage(BufferedImage image) implements AutoCloseable {

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void writeToFile(Path path) throws IOException {
        ImageIO.write(image, "png", path.toFile());
    }

    /**
     * close just flushes the Java2D image; the game's NativeImage frees native memory.
     */
    @Override
    public void close() {
        image.flush();
    }
}
