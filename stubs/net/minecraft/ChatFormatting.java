// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), GRAY(0xAAAAAA);
    private final int color;
    ChatFormatting(int color) { this.color = color; }
    public int getColor() { return color; }
}
