// Stand-in for the client's player: its position.
package net.minecraft.client.player;

public class LocalPlayer {

    public double x;
    public double y = 64;
    public double z;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
