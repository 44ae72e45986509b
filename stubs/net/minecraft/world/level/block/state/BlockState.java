// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;

public record BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    public Block getBlock() { return block; }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.name() + " as it does not exist in " + this);
        }
        return property.type().cast(values.get(property));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.name() + " as it does not exist in " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        // The value is not range-checked, unlike Minecraft, which rejects values the property does
        // not allow.
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean isAir() { return block == Blocks.AIR; }
    /**
     * Any non-replaceable block is sturdy on every face, unlike Minecraft, which tests the block's
     * shape.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return !block.properties.replaceable; }
    public FluidState getFluidState() { return block.properties.fluid; }
    public int getLightEmission() { return block.properties.lightEmission.applyAsInt(this); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return block.getSignal(this, level, pos, direction); }
    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return block.getDirectSignal(this, level, pos, direction); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) {
        block.affectNeighborsAfterRemoval(this, level, pos, moved);
    }

    /** Reads the form toString writes: id[name=value,...]. */
    public static BlockState parse(String text) {
        String[] parts = text.split("[\\[\\],=]");
        Block block = BuiltInRegistries.BLOCK.getValue(net.minecraft.resources.Identifier.parse(parts[0]));
        if (block == null) {
            throw new IllegalArgumentException("Unknown block " + parts[0]);
        }
        BlockState state = block.defaultBlockState();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            state = state.with(block.getStateDefinition().getProperty(parts[i]), parts[i + 1]);
        }
        return state;
    }

    private <T extends Comparable<T>> BlockState with(Property<T> property, String value) { return setValue(property, property.parse(value)); }

    @Override
    public String toString() {
        // Writes id[name=value,...], unlike Minecraft, which prints the id as Block{id}.
        return BuiltInRegistries.BLOCK.getKey(block) + (values.isEmpty() ? "" : values.entrySet().stream()
            .map(entry -> entry.getKey().name() + "=" + entry.getValue()).collect(Collectors.joining(",", "[", "]")));
    }
}
