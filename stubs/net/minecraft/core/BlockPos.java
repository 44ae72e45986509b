// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos below() { return new BlockPos(x, y - 1, z); }

    /**
     * Prints plain x y z, unlike Minecraft's braced form.
     */
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
