// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

/**
 * Holds no id, unlike Minecraft's MapColor.
 */
public record MapColor(int col) {
    public static final MapColor COLOR_MAGENTA = new MapColor(0xB24CD8);
    public static final MapColor COLOR_PINK = new MapColor(0xF27FA5);
    public static final MapColor COLOR_PURPLE = new MapColor(0x7F3FB2);
}
