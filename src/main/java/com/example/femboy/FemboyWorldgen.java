/*
 * Places meter blocks while new overworld chunks generate, using a seed mixed from the world seed
 * and the chunk coordinates so each chunk's outcome is reproducible for a given world. A chunk
 * that wins the rarity roll gets one meter on its surface, at a random column, on a sturdy dry
 * block. The tier is then drawn from the same random sequence.
 */
package com.example.femboy;

import com.example.Femboy_macine;

import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FemboyWorldgen {
    private static final int SURFACE_BLOCK_TARGET = 1_000_000;
    private static final int CHUNK_SURFACE_AREA = 16 * 16;
    /**
     * Integer maths gives 1,000,000 / 256 = 3906, plus 1 = 3907, so roughly one chunk in 3907
     * (about one meter per million surface blocks) passes the roll.
     */
    private static final int CHUNK_RARITY = SURFACE_BLOCK_TARGET / CHUNK_SURFACE_AREA + 1;
    private static final long WORLDGEN_SALT = 0x5F4D4F59574F524CL;

    private FemboyWorldgen() {
    }

    public static void register() {
        // Runs on every generated chunk; the dimension check inside limits placement to the
        // overworld.
        ServerChunkEvents.CHUNK_GENERATE.register(FemboyWorldgen::tryPlaceMeter);
    }

    private static void tryPlaceMeter(ServerLevel world, LevelChunk chunk) {
        if (!world.dimension().equals(Level.OVERWORLD)) {
            return;
        }

        ChunkPos chunkPos = chunk.getPos();
        // A fresh Random seeded per chunk makes the roll, the column and the tier depend only on
        // the world seed and the chunk coordinates.
        Random random = new Random(mixSeed(world.getSeed(), chunkPos.x(), chunkPos.z()));
        if (random.nextInt(CHUNK_RARITY) != 0) {
            return;
        }

        int x = chunkPos.getMinBlockX() + random.nextInt(16);
        int z = chunkPos.getMinBlockZ() + random.nextInt(16);
        // Takes the first position above the highest motion-blocking non-leaf block, so meters
        // land on the ground under tree canopies.
        int y = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos pos = new BlockPos(x, y, z);
        BlockPos groundPos = pos.below();
        // Requires both positions to be in bounds, the target to be empty and both to be free of
        // fluid, so no meter is placed in or above water.
        if (!world.isInWorldBounds(pos) || !world.isInWorldBounds(groundPos) || !world.isEmptyBlock(pos)
            || !world.getFluidState(pos).isEmpty() || !world.getFluidState(groundPos).isEmpty()) {
            return;
        }

        BlockState groundState = world.getBlockState(groundPos);
        // The block below must have a sturdy top face for the meter to stand on.
        if (!groundState.isFaceSturdy(world, groundPos, Direction.UP)) {
            return;
        }

        Block meterBlock = Femboy_macine.blockFor(selectTier(random));
        world.setBlock(pos, meterBlock.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static FemboyMeterTier selectTier(Random random) {
        // A roll of 0 gives ULTIMATE (1 in 10), 1 to 3 give ADVANCED (3 in 10), and 4 to 9 give
        // BASIC (6 in 10).
        int roll = random.nextInt(10);
        if (roll == 0) {
            return FemboyMeterTier.ULTIMATE;
        }
        if (roll <= 3) {
            return FemboyMeterTier.ADVANCED;
        }
        return FemboyMeterTier.BASIC;
    }

    private static long mixSeed(long worldSeed, int chunkX, int chunkZ) {
        long seed = worldSeed ^ WORLDGEN_SALT;
        // The int coordinate is widened to long before the multiply, so the product does not
        // overflow int. Different multipliers keep mirrored coordinates apart, for example (1, 2)
        // versus (2, 1).
        seed ^= chunkX * 341873128712L;
        seed ^= chunkZ * 132897987541L;
        return seed;
    }
}
