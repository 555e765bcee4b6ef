// Stand-in for the Minecraft client: a GLFW window showing a flat world view, the HUD and screens drawn with Java2D, driven by console commands.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.Loader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class Minecraft {

    private static Minecraft instance;
    public final File gameDirectory;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(new RenderTarget());
    public LocalPlayer player;
    public ClientLevel level;
    private MinecraftServer server;
    private ServerData currentServer;
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<String> commands = new ConcurrentLinkedQueue<>();
    private boolean running = true;

    public static void main(String[] args) throws Exception {
        Minecraft client = start(args);
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) client.commands.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        input.setDaemon(true);
        input.start();
        client.run();
    }

    public static Minecraft start(String... args) throws Exception {
        File dir = new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
        Loader.load(dir.toPath());
        return new Minecraft(dir);
    }

    private Minecraft(File gameDirectory) throws ReflectiveOperationException {
        instance = this;
        this.gameDirectory = gameDirectory;
        long handle = window.handle;
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
            if (action != GLFW.GLFW_RELEASE && gui.screen() != null) gui.screen().keyPressed(key);
        });
        GLFW.glfwSetCharCallback(handle, (w, c) -> {
            if (gui.screen() != null) gui.screen().charTyped((char) c);
        });
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
            // Only presses reach the screen here; the game also passes releases to mouseReleased.
            if (action == GLFW.GLFW_PRESS && gui.screen() != null) gui.screen().mouseClicked(mouse(button), false);
        });
        GLFW.glfwSetScrollCallback(handle, (w, dx, dy) -> {
            MouseButtonEvent mouse = mouse(0);
            if (gui.screen() != null) gui.screen().mouseScrolled(mouse.x(), mouse.y(), dy);
        });
        Loader.initClient();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /**
     * Each 50 ms loop runs one frame and one tick, so frames are capped at 20 per second here. The
     * game renders frames apart from its 20 ticks per second.
     */
    public void run() throws InterruptedException {
        while (running && !GLFW.glfwWindowShouldClose(window.handle)) {
            long next = System.currentTimeMillis() + 50;
            for (String line; (line = commands.poll()) != null; ) command(line);
            frame();
            tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    public void command(String line) {
        String[] a = line.trim().split("\\s+", 2);
        try {
            switch (a[0]) {
                case "world", "server" -> {
                    server = a[0].equals("world") ? new MinecraftServer(gameDirectory.toPath().resolve("saves").resolve(a[1]), a[1]) : null;
                    currentServer = a[0].equals("server") ? new ServerData(a[1]) : null;
                    player = new LocalPlayer();
                    command("dim overworld");
                }
                case "leave" -> {
                    server = null;
                    currentServer = null;
                    player = null;
                    level = null;
                }
                case "tp" -> {
                    String[] p = a[1].split("\\s+");
                    player.setPos(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
                }
                case "dim" -> {
                    if (player == null) throw new IllegalStateException();
                    level = new ClientLevel(new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", a[1])));
                }
                case "quit" -> running = false;
                default -> System.out.println("Commands: world NAME, server ADDRESS, leave, tp X Y Z, dim PATH, quit");
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot " + line + ": " + (player == null ? "no world" : e));
        }
    }

    /**
     * A tick here only fires END_CLIENT_TICK listeners. The game's tick also updates world, player
     * and screen, and Fabric API fires START_CLIENT_TICK before it.
     */
    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(this);
    }

    public void frame() {
        GLFW.glfwPollEvents();
        BufferedImage image = new BufferedImage(Window.WIDTH, Window.HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.scale(Window.SCALE, Window.SCALE);
        render(new GuiGraphicsExtractor(g));
        g.dispose();
        gameRenderer.mainRenderTarget().frame = image;
        GL11.glRasterPos2f(-1, 1);
        GL11.glPixelZoom(1, -1);
        GL11.glDrawPixels(Window.WIDTH, Window.HEIGHT, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, ((DataBufferInt) image.getRaster().getDataBuffer()).getData());
        GLFW.glfwSwapBuffers(window.handle);
    }

    public void render(GuiGraphicsExtractor ctx) {
        int w = window.getGuiScaledWidth();
        int h = window.getGuiScaledHeight();
        if (level == null) {
            ctx.fill(0, 0, w, h, 0xFF202020);
            ctx.text(font, "No world: type world NAME or server ADDRESS", 10, 10, 0xFFFFFFFF);
        } else {
            String dim = level.dimension().identifier().getPath();
            ctx.fill(0, 0, w, h, switch (dim) {
                case "the_nether" -> 0xFF802020;
                case "the_end" -> 0xFF303050;
                default -> 0xFF4A7A3A;
            });
            ctx.text(font, dim + " " + player.getX() + " " + player.getY() + " " + player.getZ(), 10, 10, 0xFFFFFFFF);
            HudElementRegistry.render(ctx);
        }
        MouseButtonEvent mouse = mouse(0);
        if (gui.screen() != null) gui.screen().extractRenderState(ctx, (int) mouse.x(), (int) mouse.y(), 0);
    }

    private MouseButtonEvent mouse(int button) {
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(window.handle, x, y);
        // The cursor position is divided by a fixed scale of 2 here; the game uses the window's
        // current GUI scale.
        return new MouseButtonEvent(x[0] / Window.SCALE, y[0] / Window.SCALE, button);
    }
}
