// Stand-in for Minecraft's WorldBorder.
package net.minecraft.world.level.border;

public class WorldBorder {
    private final double size = 59_999_968.0D;
    public double getSize() { return size; }
}
