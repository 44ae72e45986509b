// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

public record FluidState(String fluid) {
    public static final FluidState EMPTY = new FluidState("empty");
    public boolean isEmpty() { return fluid.equals("empty"); }
}
