/*
 * Drives the whole client end to end. One client is started over a temporary game directory, and
 * each test switches to its own world by command, presses real keys through AWT's Robot and clicks
 * widgets found by their labels. It then checks the text a render passed to the GUI, the pixels of
 * the last frame, or the locations.json written under config/talroza/worlds. All tests share that
 * client and directory, so each begins with world(...) to get a separate world folder and no open
 * screen.
 */
package com.talroza.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.talroza.client.data.LocationEntry;
import com.talroza.client.data.LocationStorage;
import com.talroza.client.gui.LocationListScreen;
import com.talroza.client.gui.SaveLocationScreen;

import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CoordManagerTest {

    static Path dir;
    static Minecraft mc;
    static Robot robot;

    @BeforeAll
    static void start() throws Exception {
        // A fresh temporary directory means every world folder starts with no saved locations or
        // screenshots.
        dir = Files.createTempDirectory("game");
        mc = Minecraft.start("--gameDir", dir.toString());
        robot = new Robot();
    }

    static void world(String name) {
        // Clearing the screen first keeps a screen from an earlier test out of the next steps.
        mc.gui.setScreen(null);
        mc.command("world " + name);
        mc.frame();
    }

    static void step() {
        // After = is pressed, _temp.png appears only after this extra frame and tick, as
        // saveLocation checks.
        mc.frame();
        mc.tick();
    }

    // AWT and GLFW share the codes of L, U and =. One tick runs with the key down, one after it is up.
    static void press(int key) throws InterruptedException {
        robot.keyPress(key);
        waitKey(key, GLFW.GLFW_PRESS);
        robot.keyRelease(key);
        waitKey(key, GLFW.GLFW_RELEASE);
    }

    /**
     * Robot events reach GLFW only when frame() polls events. This renders up to 300 frames 10 ms
     * apart, about 3 seconds, until GLFW reports the wanted state, and fails the test otherwise.
     * It then ticks once so tick listeners see that state.
     */
    static void waitKey(int key, int state) throws InterruptedException {
        for (int i = 0; i < 300 && GLFW.glfwGetKey(GLFW.glfwGetCurrentContext(), key) != state; i++) {
            mc.frame();
            Thread.sleep(10);
        }
        assertEquals(state, GLFW.glfwGetKey(GLFW.glfwGetCurrentContext(), key));
        mc.tick();
    }

    static AbstractWidget widget(String label) {
        // Picks the first child whose message equals the label exactly. orElseThrow fails the test
        // when the open screen has none, and the call also fails when no screen is open.
        return mc.gui.screen().children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    static void click(String label) {
        widget(label).mouseClicked(null, false);
    }

    static void selectRow(int row) {
        // Rows are clicked at x 100 and y 95 + 30 × row in GUI units, so row 0 is at y 95 and row
        // 1 at y 125.
        mc.gui.screen().mouseClicked(new MouseButtonEvent(100, 95 + 30 * row, 0), false);
    }

    static List<String> drawn() {
        List<String> texts = new ArrayList<>();
        // Renders one frame into a throwaway 640 by 360 image and records the string of every call
        // to the six-argument text method, in draw order.
        mc.render(new GuiGraphicsExtractor(new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB).createGraphics()) {
            @Override
            public void text(Font font, String text, int x, int y, int color, boolean shadow) {
                texts.add(text);
            }
        });
        return texts;
    }

    static List<String> rows(String... names) {
        // Keeps only the given names, in the order they were drawn. This way both the order of
        // list rows and any name leaking in from another world show up.
        return drawn().stream().filter(List.of(names)::contains).toList();
    }

    static LocationEntry[] stored(String world) throws Exception {
        // Reads the file on disk rather than LocationStorage's list, so the checks cover what was
        // actually written.
        return new Gson().fromJson(Files.readString(dir.resolve("config/talroza/worlds/" + world + "/locations.json")), LocationEntry[].class);
    }

    static void add(String name, String dimension) {
        // Every entry gets x 1.9, y 2 and z -3.7. follow expects them shown as 1, 2 and -3, which
        // fits truncation toward zero, not floor.
        LocationStorage.add(new LocationEntry(name, "", 1.9, 2, -3.7, dimension));
    }

    static void saveAs(String name) throws InterruptedException {
        // The = key opens the save screen after one frame and tick, so a single Save click here
        // stores the entry.
        press('=');
        step();
        ((EditBox) widget("Location Name")).setValue(name);
        click("Save");
    }

    @Test
    void saveLocation() throws Exception {
        world("Save");
        mc.command("dim the_nether");
        mc.command("tp 10.5 70 -3.2");
        mc.gui.setScreen(new LocationListScreen());
        Path temp = dir.resolve("config/talroza/worlds/Save/screenshots/_temp.png");
        press('=');
        // Pressing = closes the open list at once, and no screenshot exists yet.
        assertNull(mc.gui.screen());
        assertFalse(Files.exists(temp));
        step();
        assertTrue(Files.exists(temp));
        // This first Save, with the name still empty, must leave the save screen open.
        click("Save");
        assertInstanceOf(SaveLocationScreen.class, mc.gui.screen());

        ((EditBox) widget("Location Name")).setValue("Base #1");
        ((EditBox) widget("Comment")).setValue("farm");
        click("Save");
        assertNull(mc.gui.screen());
        LocationEntry e = stored("Save")[0];
        // Coordinates are kept exactly. The screenshot is named after the location with space and
        // # each turned into _, so Base #1 gives Base__1.png.
        assertEquals(List.of("Base #1", "farm", 10.5, 70.0, -3.2, "the_nether", "Base__1.png"),
                List.of(e.name, e.comment, e.x, e.y, e.z, e.dimension, e.screenshotPath));
        // The temporary shot is renamed, not kept beside the copy: the named file exists and
        // _temp.png is gone.
        assertTrue(Files.exists(temp.resolveSibling("Base__1.png")));
        assertFalse(Files.exists(temp));

        // Cancelling discards the new _temp.png and writes no second entry.
        press('=');
        step();
        click("Cancel");
        assertNull(mc.gui.screen());
        assertFalse(Files.exists(temp));
        assertEquals(1, stored("Save").length);
    }

    @Test
    void listOpensAndCloses() throws Exception {
        world("Other");
        // An entry saved in another world must not show in this one's list, either in the count or
        // as a row.
        add("elsewhere", "overworld");
        world("List");
        add("a", "overworld");
        add("b", "the_end");
        press('L');
        assertInstanceOf(LocationListScreen.class, mc.gui.screen());
        assertTrue(drawn().contains("Saved Locations (2)"));
        assertEquals(List.of("a", "b"), rows("a", "b", "elsewhere"));
        press('L');
        assertNull(mc.gui.screen());
    }

    @Test
    void searchAndSort() {
        world("Sort");
        add("Nether Fort", "the_nether");
        add("end gate", "the_end");
        add("Home", "overworld");
        add("nether hub", "the_nether");
        mc.gui.setScreen(new LocationListScreen());
        String[] names = {"Nether Fort", "end gate", "Home", "nether hub"};
        EditBox search = (EditBox) mc.gui.screen().children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // Search matches substrings regardless of case, so NETHER finds both nether entries but
        // not end gate.
        search.setValue("NETHER");
        assertEquals(List.of("Nether Fort", "nether hub"), rows(names));
        search.setValue("");

        // Each click must relabel the button to the next name used here, or widget() would fail.
        // The first click gives plain String order, where capitals sort before lowercase, and
        // after the fourth the rows are back in insertion order.
        click("Sort: Default");
        assertEquals(List.of("Home", "Nether Fort", "end gate", "nether hub"), rows(names));
        click("Sort: Overworld");
        assertEquals(List.of("Nether Fort", "nether hub", "end gate", "Home"), rows(names));
        click("Sort: Nether");
        assertEquals(List.of("end gate", "Nether Fort", "Home", "nether hub"), rows(names));
        click("Sort: End");
        assertEquals(List.of(names), rows(names));
    }

    @Test
    void follow() throws Exception {
        world("Follow");
        add("spot", "overworld");
        // Each pass starts following and checks the HUD line, then stops following in a different
        // way: the button again, the U key, or a switch to another world. Returning to Follow must
        // not bring the line back.
        for (int i = 0; i < 3; i++) {
            mc.gui.setScreen(new LocationListScreen());
            selectRow(0);
            click("Follow / Unfollow");
            assertTrue(drawn().contains("XYZ: 1 : 2 : -3"));
            if (i == 0) click("Follow / Unfollow");
            if (i == 1) press('U');
            if (i == 2) world("Elsewhere");
            world("Follow");
            assertFalse(drawn().contains("XYZ: 1 : 2 : -3"));
        }
    }

    @Test
    void delete() throws Exception {
        world("Delete");
        add("a", "overworld");
        add("b", "overworld");
        mc.gui.setScreen(new LocationListScreen());
        selectRow(0);
        click("Follow / Unfollow");
        // Deleting the followed entry must also clear what is followed.
        click("Delete Selected");
        assertTrue(drawn().contains("Saved Locations (1)"));
        assertEquals(List.of("b"), rows("a", "b"));
        assertEquals("b", stored("Delete")[0].name);
        assertEquals(1, stored("Delete").length);
        assertNull(addcoordsbtn.followed);
    }

    @Test
    void showPhoto() throws Exception {
        world("Photo");
        // Green is saved in the overworld and Red in the nether, whose backgrounds differ. Moving
        // to the end afterwards makes the live background match neither photo.
        saveAs("Green");
        mc.command("dim the_nether");
        saveAs("Red");
        mc.command("dim the_end");
        Path shots = dir.resolve("config/talroza/worlds/Photo/screenshots");
        for (String name : List.of("Green", "Red")) {
            mc.gui.setScreen(new LocationListScreen());
            // Rows follow saving order, so Green is row 0.
            selectRow(name.equals("Green") ? 0 : 1);
            click("Show Photo");
            // drawn() renders into its own image, so a real frame is needed to refresh the render
            // target read below.
            mc.frame();
            assertTrue(drawn().contains(name));
            // Compares the saved file's centre pixel with the centre pixel of the 1280 by 720
            // frame, which the scaled photo covers.
            assertEquals(ImageIO.read(shots.resolve(name + ".png").toFile()).getRGB(640, 360), mc.gameRenderer.mainRenderTarget().frame.getRGB(640, 360));
            click("Back");
            assertInstanceOf(LocationListScreen.class, mc.gui.screen());
        }

        // With the file gone, the photo screen cannot read it and shows No photo, and Back still
        // returns to the list.
        Files.delete(shots.resolve("Green.png"));
        selectRow(0);
        click("Show Photo");
        assertTrue(drawn().contains("No photo"));
        click("Back");
        assertInstanceOf(LocationListScreen.class, mc.gui.screen());
    }

    @Test
    void storagePerWorld() throws Exception {
        Path worlds = dir.resolve("config/talroza/worlds");
        world("My World!");
        // World names become folder names with space and ! each turned into _.
        assertEquals(worlds.resolve("My_World_"), LocationStorage.getWorldDir());
        mc.command("server play.example.org:25565");
        // For a server, the address gets a server_ prefix, with its dots and colon turned into _.
        assertEquals(worlds.resolve("server_play_example_org_25565"), LocationStorage.getWorldDir());
        mc.command("leave");
        // With neither a world nor a server, locations live under global.
        assertEquals(worlds.resolve("global"), LocationStorage.getWorldDir());

        Files.createDirectories(worlds.resolve("global"));
        // A missing file, malformed JSON and a file holding just null must each leave the list
        // empty, replacing whatever it held before load.
        for (String json : new String[] {null, "[{not json", "null"}) {
            if (json != null) Files.writeString(LocationStorage.getLocationsFile(), json);
            LocationStorage.locations = new ArrayList<>(List.of(new LocationEntry("x", "", 0, 0, 0, "overworld")));
            LocationStorage.load();
            assertEquals(List.of(), LocationStorage.locations);
        }
    }
}
