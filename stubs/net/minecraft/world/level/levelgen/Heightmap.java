// Stand-in for Minecraft's Heightmap.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.*;

public final class Heightmap {

    public enum Types {
        // The stand-in has no leaves, so every non-air block blocks motion.
        MOTION_BLOCKING_NO_LEAVES;

        public boolean isOpaque(BlockState state) { return !state.isAir(); }
    }
}
