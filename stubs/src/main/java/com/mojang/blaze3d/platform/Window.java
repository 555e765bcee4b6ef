// Stand-in for the game window: a 1280x720 GLFW window at GUI scale 2, its GL context current on the client thread.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Window {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    public static final int SCALE = 2;
    public final long handle;

    public Window() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: no display");
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft (stand-in)", 0, 0);
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
    }

    public int getGuiScaledWidth() {
        return WIDTH / SCALE;
    }

    public int getGuiScaledHeight() {
        return HEIGHT / SCALE;
    }
}
