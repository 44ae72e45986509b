/*
 * Runs a tiered scanning meter as a per-tick state machine on the server. An idle meter picks the
 * nearest non-spectator player in range and starts a timed scan. The scan is cancelled if that
 * player leaves range. Otherwise it ends in a result that sets the block's LIT and POWER
 * properties and records history. Status text floats in the custom name of an invisible marker
 * armor stand above the block, tracked by UUID. The scan fields live only in memory, while the
 * history fields are saved with the block and printed by reportStatus.
 */
package com.example.femboy;

import com.example.Femboy_macine;
import com.example.mixin.ArmorStandEntityAccessor;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class FemboyMeterBlockEntity extends BlockEntity {
    /**
     * Added to every stand this class spawns, so the stands can be recognised by tag even after
     * hologramUuid, which is not saved, is lost.
     */
    public static final String HOLOGRAM_TAG = "femboy_macine_meter_hologram";

    /**
     * Held only in memory, so after a chunk reload every meter starts again in IDLE.
     */
    private enum Phase {
        IDLE,
        SCANNING,
        RESULT,
        CANCELLED
    }

    /**
     * Set by startScan and cleared when the scan finishes, is cancelled or the visuals end; it is
     * the only link to the player being scanned.
     */
    @Nullable
    private UUID scanningPlayerUuid;
    /**
     * Forgotten by getHologram once the entity can no longer be found, so the next update spawns a
     * new stand.
     */
    @Nullable
    private UUID hologramUuid;
    /**
     * Reset to 0 on each phase change and counted against that phase's duration for the block's
     * tier.
     */
    private int phaseTicks;
    /**
     * Uses -1 for "no result yet"; it is valid only during RESULT.
     */
    private int resultPercent = -1;
    @Nullable
    private String resultSpecialKey;
    private Phase phase = Phase.IDLE;
    /**
     * Not saved, so it is false on the first tick after every load, which forces a stale lit or
     * powered state back off.
     */
    private boolean initialized;

    // 测量仪历史状态（持久化）
    private String lastScannedName = "";
    /**
     * Uses -1 together with totalScans to tell reportStatus that there is no history yet.
     */
    private int lastResultPercent = -1;
    private int totalScans;
    /**
     * Starts at -1 so that Math.max lets the first recorded result replace it.
     */
    private int bestPercent = -1;
    @Nullable
    private String lastRareKey;

    public FemboyMeterBlockEntity(BlockPos pos, BlockState state) {
        super(Femboy_macine.FEMBOY_METER_BLOCK_ENTITY, pos, state);
    }

    /**
     * Ticker entry point; client levels return at once, so all phase logic, entity spawning and
     * block updates run server-side only.
     */
    public static void tick(Level world, BlockPos pos, BlockState state, FemboyMeterBlockEntity blockEntity) {
        if (!(world instanceof ServerLevel serverWorld)) {
            return;
        }
        blockEntity.serverTick(serverWorld, pos, state);
    }

    // 查看：历史记录
    public void reportStatus(ServerPlayer player) {
        // The server tick count is passed to percentText, so the formatted text can depend on the
        // current tick.
        ServerLevel world = player.level();
        long tick = world.getServer().getTickCount();
        player.sendSystemMessage(Component.translatable("text.femboy_macine.status.header", Component.translatable(tier().translationKey())), false);
        player.sendSystemMessage(Component.translatable("text.femboy_macine.status.total_scans", totalScans), false);

        // Either check alone is enough to show the no-history message, for example on a fresh
        // meter with 0 scans and a last result of -1.
        if (totalScans <= 0 || lastResultPercent < 0) {
            player.sendSystemMessage(Component.translatable("text.femboy_macine.status.no_history"), false);
        } else {
            player.sendSystemMessage(Component.translatable("text.femboy_macine.status.last_player", lastScannedName), false);
            player.sendSystemMessage(Component.translatable("text.femboy_macine.status.last_result",
                FemboyManager.percentText(lastResultPercent, tick), FemboyManager.titleText(lastResultPercent)), false);
            player.sendSystemMessage(Component.translatable("text.femboy_macine.status.best_result",
                FemboyManager.percentText(bestPercent, tick)), false);
            if (lastRareKey != null) {
                player.sendSystemMessage(Component.translatable("text.femboy_macine.status.last_rare",
                    Component.translatable(lastRareKey, FemboyManager.percentText(lastResultPercent, tick))), false);
            }
        }
    }

    /**
     * Does nothing on the client. On the server it always drops the stored UUID, even when the
     * stand was already gone.
     */
    public void clearHologram() {
        if (!(level instanceof ServerLevel serverWorld)) {
            return;
        }
        ArmorStand hologram = getHologram(serverWorld);
        if (hologram != null) {
            hologram.discard();
        }
        hologramUuid = null;
    }

    /**
     * Removes the floating stand when the block entity goes away, so no orphan stand is left
     * floating in the air.
     */
    @Override
    public void setRemoved() {
        clearHologram();
        super.setRemoved();
    }

    /**
     * Saves only history fields; the phase, timers and the player and hologram UUIDs are not
     * written.
     */
    @Override
    protected void saveAdditional(ValueOutput view) {
        super.saveAdditional(view);
        view.putString("last_scanned_name", lastScannedName);
        view.putInt("last_result_percent", lastResultPercent);
        view.putInt("total_scans", totalScans);
        view.putInt("best_percent", bestPercent);
        if (lastRareKey != null) {
            view.putString("last_rare_key", lastRareKey);
        }
    }

    @Override
    protected void loadAdditional(ValueInput view) {
        super.loadAdditional(view);
        lastScannedName = view.getStringOr("last_scanned_name", "");
        lastResultPercent = view.getIntOr("last_result_percent", -1);
        totalScans = view.getIntOr("total_scans", 0);
        bestPercent = view.getIntOr("best_percent", -1);
        // An absent key reads back as the empty string, which the next check turns into null to
        // match the null state written by saveAdditional.
        lastRareKey = view.getStringOr("last_rare_key", "");
        if (lastRareKey != null && lastRareKey.isBlank()) {
            lastRareKey = null;
        }
    }

    private void serverTick(ServerLevel world, BlockPos pos, BlockState state) {
        // Phase is not persisted, so a meter reloaded mid-scan would otherwise stay lit or keep
        // emitting redstone while in IDLE.
        if (!initialized) {
            initialized = true;
            if (state.getValue(FemboyMeterBlock.LIT) || state.getValue(FemboyMeterBlock.POWER) != 0) {
                world.setBlock(pos, state.setValue(FemboyMeterBlock.LIT, false).setValue(FemboyMeterBlock.POWER, 0), Block.UPDATE_CLIENTS);
            }
        }
        switch (phase) {
            case IDLE -> tickIdle(world, pos, state);
            case SCANNING -> tickScanning(world, pos, state);
            case RESULT -> tickResult(world, pos, state);
            case CANCELLED -> tickCancelled(world, pos, state);
        }
    }

    /**
     * Clears any leftover stand on every idle tick, then looks for a player only when the feature
     * is enabled for this world.
     */
    private void tickIdle(ServerLevel world, BlockPos pos, BlockState state) {
        clearHologram();
        // While the meter is disabled, it keeps the block dark with zero power and never starts a
        // scan.
        if (!FemboyManager.isEnabledInWorld(world)) {
            if (state.getValue(FemboyMeterBlock.LIT) || state.getValue(FemboyMeterBlock.POWER) != 0) {
                world.setBlock(pos, state.setValue(FemboyMeterBlock.LIT, false).setValue(FemboyMeterBlock.POWER, 0), Block.UPDATE_CLIENTS);
            }
            return;
        }
        ServerPlayer player = findNearestPlayer(world, pos);
        // A nearby player who fails canStartScan simply keeps the meter idle; it is checked again
        // on the next tick.
        if (player == null || !FemboyManager.canStartScan(player)) {
            return;
        }

        startScan(world, pos, state, player);
    }

    /**
     * The player lookup and range check run every tick, so a logout, a dimension change or walking
     * out of range cancels the scan.
     */
    private void tickScanning(ServerLevel world, BlockPos pos, BlockState state) {
        ServerPlayer player = getScanningPlayer(world);
        if (player == null || !isPlayerInRange(player, pos)) {
            cancelScan(world, pos, state);
            return;
        }

        phaseTicks++;
        // Advances the scanning text once every 12 ticks: ticks 0 to 11 give step 0, ticks 12 to
        // 23 give step 1, and so on.
        updateHologram(world, FemboyManager.scanningText(phaseTicks / 12));

        // Emits particles every 6th tick, for example ticks 6, 12 and 18.
        if (phaseTicks % 6 == 0) {
            world.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 1.15, pos.getZ() + 0.5, 3, 0.22, 0.18, 0.22, 0.0);
            world.sendParticles(ParticleTypes.HEART, pos.getX() + 0.5, pos.getY() + 1.3, pos.getZ() + 0.5, 1, 0.18, 0.08, 0.18, 0.0);
        }

        // Uses the tier's scan duration, so different tiers can take different times to finish.
        if (phaseTicks >= tier().scanDurationTicks()) {
            finishScan(world, pos, state, player);
        }
    }

    private void tickResult(ServerLevel world, BlockPos pos, BlockState state) {
        phaseTicks++;
        // Rebuilds the result text every tick with the current tick count rather than reusing the
        // text set in finishScan.
        updateHologram(world, FemboyManager.resultText(resultPercent, resultSpecialKey, world.getServer().getTickCount()));

        if (phaseTicks % 10 == 0) {
            world.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.32, pos.getZ() + 0.5, 2, 0.2, 0.15, 0.2, 0.0);
        }

        // Keeps the lamp and redstone output on until the tier's result duration has passed, then
        // resets to IDLE.
        if (phaseTicks >= tier().resultDurationTicks()) {
            finishVisuals(world, pos, state);
        }
    }

    /**
     * Shows the cancel text for the tier's cancel duration, then returns to IDLE through the same
     * reset as a finished result.
     */
    private void tickCancelled(ServerLevel world, BlockPos pos, BlockState state) {
        phaseTicks++;
        updateHologram(world, FemboyManager.cancelText());

        if (phaseTicks >= tier().cancelDurationTicks()) {
            finishVisuals(world, pos, state);
        }
    }

    private void startScan(ServerLevel world, BlockPos pos, BlockState state, ServerPlayer player) {
        scanningPlayerUuid = player.getUUID();
        phase = Phase.SCANNING;
        phaseTicks = 0;
        resultPercent = -1;
        resultSpecialKey = null;

        // Lights the block with zero power during scanning, so redstone only sees a value once a
        // result exists.
        world.setBlock(pos, state.setValue(FemboyMeterBlock.LIT, true).setValue(FemboyMeterBlock.POWER, 0), Block.UPDATE_CLIENTS);
        updateHologram(world, FemboyManager.scanningText(0));
        // The ULTIMATE tier gets a higher chime pitch (1.4 instead of 1.25).
        world.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8F, tier() == FemboyMeterTier.ULTIMATE ? 1.4F : 1.25F);
        world.sendParticles(ParticleTypes.WAX_ON, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 8, 0.22, 0.15, 0.22, 0.02);
    }

    private void finishScan(ServerLevel world, BlockPos pos, BlockState state, ServerPlayer player) {
        // The percent, the rare flag and the special message key all come from FemboyManager; this
        // method only stores and displays them.
        FemboyManager.ScanOutcome outcome = FemboyManager.finishScan(player);
        resultPercent = outcome.percent();
        resultSpecialKey = outcome.specialMessageKey();

        // 累计扫描历史统计
        lastResultPercent = outcome.percent();
        lastScannedName = player.getScoreboardName();
        lastRareKey = outcome.specialMessageKey();
        totalScans++;
        // With no history, Math.max(-1, 42) makes the best result 42.
        bestPercent = Math.max(bestPercent, outcome.percent());
        // Marks the block entity as changed so the new history is written on the next save.
        setChanged();
        phase = Phase.RESULT;
        phaseTicks = 0;

        // Clamps the percent to 0..100 before the redstone mapping; when the config disables the
        // output, it emits 0 even though the block is lit.
        int redstone = FemboyConfig.get().enableRedstoneOutput ? FemboyManager.redstonePower(Mth.clamp(outcome.percent(), 0, 100)) : 0;
        world.setBlock(pos, state.setValue(FemboyMeterBlock.LIT, true).setValue(FemboyMeterBlock.POWER, redstone), Block.UPDATE_CLIENTS);
        updateHologram(world, FemboyManager.resultText(outcome.percent(), outcome.specialMessageKey(), world.getServer().getTickCount()));
        world.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 0.6F, outcome.rare() ? 1.35F : 1.15F);
        world.sendParticles(outcome.rare() ? ParticleTypes.FIREWORK : ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.25, pos.getZ() + 0.5, 10, 0.28, 0.18, 0.28, 0.03);
        // Drops the player only after all uses, because the RESULT phase never looks the player
        // up.
        scanningPlayerUuid = null;
    }

    /**
     * Records nothing in history; the lamp stays lit with zero power while the cancel message
     * shows.
     */
    private void cancelScan(ServerLevel world, BlockPos pos, BlockState state) {
        phase = Phase.CANCELLED;
        phaseTicks = 0;
        scanningPlayerUuid = null;
        world.setBlock(pos, state.setValue(FemboyMeterBlock.LIT, true).setValue(FemboyMeterBlock.POWER, 0), Block.UPDATE_CLIENTS);
        updateHologram(world, FemboyManager.cancelText());
        world.playSound(null, pos, SoundEvents.REDSTONE_TORCH_BURNOUT, SoundSource.BLOCKS, 0.7F, 0.85F);
    }

    /**
     * The shared exit of RESULT and CANCELLED: resets every transient field, turns the block off
     * and removes the stand.
     */
    private void finishVisuals(ServerLevel world, BlockPos pos, BlockState state) {
        phase = Phase.IDLE;
        phaseTicks = 0;
        scanningPlayerUuid = null;
        resultPercent = -1;
        resultSpecialKey = null;
        world.setBlock(pos, state.setValue(FemboyMeterBlock.LIT, false).setValue(FemboyMeterBlock.POWER, 0), Block.UPDATE_CLIENTS);
        clearHologram();
    }

    /**
     * Re-snaps the stand to 1.45 blocks above the block centre on every update, so a moved or
     * newly spawned stand always sits in place.
     */
    private void updateHologram(ServerLevel world, Component text) {
        ArmorStand hologram = getOrCreateHologram(world);
        hologram.setCustomName(text);
        hologram.setCustomNameVisible(true);
        hologram.snapTo(worldPosition.getX() + 0.5, worldPosition.getY() + 1.45, worldPosition.getZ() + 0.5, 0.0F, 0.0F);
    }

    /**
     * Reuses the tracked stand when it is still loaded; otherwise it spawns a gravity-free,
     * invulnerable, silent, invisible stand and records its UUID.
     */
    private ArmorStand getOrCreateHologram(ServerLevel world) {
        ArmorStand hologram = getHologram(world);
        if (hologram != null) {
            return hologram;
        }

        hologram = new ArmorStand(world, worldPosition.getX() + 0.5, worldPosition.getY() + 1.45, worldPosition.getZ() + 0.5);
        hologram.setNoGravity(true);
        hologram.setInvulnerable(true);
        hologram.setSilent(true);
        // The accessor call below switches on marker mode, which is not exposed by a public setter
        // here.
        hologram.setInvisible(true);
        ((ArmorStandEntityAccessor) hologram).femboyMacine$setMarker(true);
        hologram.setCustomNameVisible(true);
        hologram.addTag(HOLOGRAM_TAG);
        // The UUID is read after the entity is added; this UUID is what getHologram uses to find
        // the stand on later ticks.
        world.addFreshEntity(hologram);
        hologramUuid = hologram.getUUID();
        return hologram;
    }

    /**
     * Finds the stand through the level's entity lookup; an entity that is missing or of another
     * type clears the stored UUID as a side effect.
     */
    @Nullable
    private ArmorStand getHologram(ServerLevel world) {
        if (hologramUuid == null) {
            return null;
        }
        Entity entity = world.getEntity(hologramUuid);
        if (entity instanceof ArmorStand hologram) {
            return hologram;
        }
        hologramUuid = null;
        return null;
    }

    @Nullable
    private ServerPlayer getScanningPlayer(ServerLevel world) {
        // Searches the whole server's player list, so a player who changed dimension is still
        // found, and isPlayerInRange then rejects them.
        return scanningPlayerUuid == null ? null : world.getServer().getPlayerList().getPlayer(scanningPlayerUuid);
    }

    @Nullable
    private ServerPlayer findNearestPlayer(ServerLevel world, BlockPos pos) {
        Vec3 center = Vec3.atCenterOf(pos);
        // Takes players only from this level, skips spectators and those out of range, and picks
        // the one with the smallest squared distance to the block centre.
        return world.getPlayers(player -> !player.isSpectator() && isPlayerInRange(player, pos))
            .stream()
            .min(Comparator.comparingDouble(player -> player.distanceToSqr(center)))
            .orElse(null);
    }

    private boolean isPlayerInRange(ServerPlayer player, BlockPos pos) {
        double range = tier().scanRange();
        // Compares squared distances to avoid a square root; a range of 4 allows a squared
        // distance of at most 16. The player must also be in this entity's level.
        return player.level() == level && player.distanceToSqr(Vec3.atCenterOf(pos)) <= range * range;
    }

    private FemboyMeterTier tier() {
        BlockState state = getBlockState();
        if (state.getBlock() instanceof FemboyMeterBlock meterBlock) {
            return meterBlock.tier();
        }
        // Falls back to ADVANCED when the block state at this position is not a meter block.
        return FemboyMeterTier.ADVANCED;
    }
}
