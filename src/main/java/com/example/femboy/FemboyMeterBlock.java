/*
 * Implements the meter block for every tier. It holds its tier, carries the LIT and POWER state
 * properties, and delegates ticking, right-click status reports and hologram cleanup to
 * FemboyMeterBlockEntity. The block itself emits a redstone signal equal to its POWER value.
 */
package com.example.femboy;

import com.example.Femboy_macine;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class FemboyMeterBlock extends BaseEntityBlock {

	/**
	 * simpleCodec uses the one-argument constructor, so a block decoded through this codec always
	 * gets the ADVANCED tier.
	 */
	public static final MapCodec<FemboyMeterBlock> CODEC = simpleCodec(FemboyMeterBlock::new);
	public static final BooleanProperty LIT = BlockStateProperties.LIT;
	public static final IntegerProperty POWER = BlockStateProperties.POWER;

	private final FemboyMeterTier tier;

	public FemboyMeterBlock(BlockBehaviour.Properties settings) {
		this(FemboyMeterTier.ADVANCED, settings);
	}

	public FemboyMeterBlock(FemboyMeterTier tier, BlockBehaviour.Properties settings) {
		super(settings);
		this.tier = tier;
		// LIT and POWER can be set here because createBlockStateDefinition has already run inside
		// the super constructor. Every new meter starts unlit with power 0.
		this.registerDefaultState(this.stateDefinition.any().setValue(LIT, false).setValue(POWER, 0));
	}

	public FemboyMeterTier tier() {
		return this.tier;
	}

	@Override
	public MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(LIT, POWER);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new FemboyMeterBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
		// createTickerHelper gives a ticker only when the requested type is
		// FEMBOY_METER_BLOCK_ENTITY and null otherwise. The ticker is returned for both client and
		// server levels.
		return createTickerHelper(type, Femboy_macine.FEMBOY_METER_BLOCK_ENTITY,
				(level, pos, blockState, entity) -> FemboyMeterBlockEntity.tick(level, pos, blockState, entity));
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel world, BlockPos pos, boolean moved) {
		// The block entity's setRemoved clears the hologram; by now the block entity is usually
		// gone already.
		if (world.getBlockEntity(pos) instanceof FemboyMeterBlockEntity femboyMeter) {
			femboyMeter.clearHologram();
		}

		// The super call keeps the vanilla neighbour updates after the cleanup.
		super.affectNeighborsAfterRemoval(state, world, pos, moved);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
		// Only the server-side call reports to the player; on the client the method returns
		// SUCCESS so the click counts as handled there.
		if (player instanceof ServerPlayer serverPlayer) {
			if (world.getBlockEntity(pos) instanceof FemboyMeterBlockEntity femboyMeter) {
				femboyMeter.reportStatus(serverPlayer);
				return InteractionResult.CONSUME;
			}

			// PASS when there is no meter block entity at the position, letting the interaction
			// fall through.
			return InteractionResult.PASS;
		}

		return InteractionResult.SUCCESS;
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	/**
	 * The weak and strong signals both equal POWER (0 to 15) on every side, so the meter powers
	 * its neighbours directly and through a solid block it touches.
	 */
	@Override
	protected int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
		return state.getValue(POWER);
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
		return state.getValue(POWER);
	}

}
