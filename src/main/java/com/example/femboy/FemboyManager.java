/*
 * Computes and displays a per-player percent score on the server, kept in FemboyPersistentState.
 * The score comes from an admin preset (used once), an admin forced value, or an automatic formula
 * over UUID hash, name, held items, armor, effects, nearby tamed pets and a slowly changing style
 * charge. register wires commands, a per-tick loop, a stopping hook and a chat decorator. Every
 * tick, players with a stored scan in an enabled world get a scoreboard team prefix and a floating
 * marker armor stand label, and everyone else has both cleared. Callers check canStartScan before
 * finishScan, which records the result and starts the cooldown.
 */
package com.example.femboy;

import com.example.Femboy_macine;
import com.example.mixin.ArmorStandEntityAccessor;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageDecoratorEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.Nullable;

public final class FemboyManager {
	/**
	 * Teams created here carry this prefix, and clearPlayerTeam only detaches players from teams
	 * that start with it, so teams made elsewhere are left alone.
	 */
	private static final String TEAM_PREFIX = "femboy_";
	/**
	 * Spawned label stands carry this tag so cleanupTaggedDisplays can find leftovers by tag
	 * alone, even after PLAYER_LABELS has been emptied.
	 */
	private static final String PLAYER_LABEL_TAG = "femboy_macine_player_label";
	/**
	 * Upper bound for style charge, which calculateAutomaticPercent adds unchanged, so charge
	 * alone can add at most 24 points.
	 */
	private static final int STYLE_CHARGE_MAX = 24;
	/**
	 * Server tick at which each player may scan again, kept only in memory and cleared on tick 1;
	 * a missing entry reads as 0, so a first scan is never blocked.
	 */
	private static final Map<UUID, Integer> NEXT_SCAN_TICK = new HashMap<>();
	/**
	 * Maps a player UUID to its label stand's entity UUID and dimension; entries are dropped when
	 * the player goes offline, the world is gone or the entity no longer resolves.
	 */
	private static final Map<UUID, PlayerLabelRef> PLAYER_LABELS = new HashMap<>();

	private FemboyManager() {
	}

	/**
	 * Each call adds another set of listeners, so calling this twice would run every tick handler
	 * and chat decoration twice.
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
		ServerTickEvents.END_SERVER_TICK.register(FemboyManager::tickServer);
		// Labels are discarded before the world is saved, so none waits in a chunk not yet loaded.
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> removeOfflineLabels(server, Set.of()));
		// Runs in the content phase, so the badge is prepended to the message body itself.
		ServerMessageDecoratorEvent.EVENT.register(ServerMessageDecoratorEvent.CONTENT_PHASE, FemboyManager::decorateChatMessage);
	}

	/**
	 * With a 100-tick cooldown and a scan finished at tick 500, the stored tick is 600, and this
	 * returns true from tick 600 on.
	 */
	public static boolean canStartScan(ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null || !isEnabledInWorld(player.level())) {
			return false;
		}
		return server.getTickCount() >= NEXT_SCAN_TICK.getOrDefault(player.getUUID(), 0);
	}

	public static boolean isEnabledInWorld(ServerLevel world) {
		FemboyPersistentState state = FemboyPersistentState.get(world.getServer());
		return state.isEnabled() && state.isWorldEnabled(world);
	}

	/**
	 * Picks the percent with the preset first, then the forced value, then the automatic roll;
	 * only the automatic path can produce a rare outcome.
	 */
	public static ScanOutcome finishScan(ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			// Without a server nothing is recorded and no cooldown starts; the caller just gets a
			// 0 percent outcome.
			return new ScanOutcome(0, titleKey(0), null, false);
		}

		FemboyPersistentState state = FemboyPersistentState.get(server);
		state.touchPlayerName(player.getUUID(), playerName(player));
		FemboyProfile profile = state.getProfile(player.getUUID());
		ScanOutcome outcome;
		boolean consumePreset = false;
		if (profile.presetPercent().isPresent()) {
			outcome = normalOutcome(profile.presetPercent().get());
			consumePreset = true;
		} else if (profile.forcedPercent().isPresent()) {
			outcome = normalOutcome(profile.forcedPercent().get());
		} else {
			outcome = automaticOutcome(player);
		}

		// Passing consumePreset lets the state drop a preset after it has produced one scan, while
		// a forced value keeps applying.
		state.recordScan(player.getUUID(), playerName(player), outcome.percent(), consumePreset);
		// The cooldown is stored only after a completed scan, so a cancelled scan costs no waiting
		// time.
		NEXT_SCAN_TICK.put(player.getUUID(), server.getTickCount() + FemboyConfig.get().scanCooldownTicks);
		syncPlayerDisplay(player);
		// The profile is read again after recordScan, so the scan-count check uses the state this
		// scan left rather than the snapshot taken above.
		grantScanAdvancements(player, state.getProfile(player.getUUID()), outcome);

		player.sendSystemMessage(Component.translatable(
			"text.femboy_macine.analysis.completed",
			percentText(outcome.percent(), server.getTickCount()),
			titleText(outcome.percent()),
			descriptionText(outcome.percent()).withStyle(ChatFormatting.GRAY)
		), false);

		// Rare outcomes get a second chat line with their own message key.
		if (outcome.specialMessageKey() != null) {
			player.sendSystemMessage(Component.translatable(outcome.specialMessageKey(), percentText(outcome.percent(), server.getTickCount())), false);
		}

		return outcome;
	}

	public static Component cancelText() {
		return Component.translatable("text.femboy_macine.scan.cancelled").withStyle(ChatFormatting.RED);
	}

	/**
	 * floorMod keeps the index in range even for negative steps; with three messages, step 7 picks
	 * index 1 and step -1 picks index 2.
	 */
	public static Component scanningText(int animationStep) {
		List<String> configured = FemboyConfig.get().customScanMessages;
		if (!configured.isEmpty()) {
			return Component.literal(configured.get(Math.floorMod(animationStep, configured.size()))).withStyle(ChatFormatting.LIGHT_PURPLE);
		}
		return Component.translatable("text.femboy_macine.scan.scanning").withStyle(ChatFormatting.LIGHT_PURPLE);
	}

	public static Component readyText() {
		List<String> configured = FemboyConfig.get().customReadyMessages;
		if (!configured.isEmpty()) {
			// Only the first configured ready message is ever used.
			return Component.literal(configured.get(0)).withStyle(ChatFormatting.YELLOW);
		}
		return Component.translatable("text.femboy_macine.scan.ready").withStyle(ChatFormatting.YELLOW);
	}

	/**
	 * A non-null special key selects the rare template list; in both lists the template is picked
	 * by percent, so with four templates, 101 picks index 1.
	 */
	public static Component resultText(int percent, @Nullable String specialMessageKey, long tick) {
		if (specialMessageKey != null) {
			List<String> configured = FemboyConfig.get().customRareTemplates;
			if (!configured.isEmpty()) {
				return configuredTemplate(configured.get(Math.floorMod(percent, configured.size())), percent, tick);
			}
			return Component.translatable(specialMessageKey, percentText(percent, tick));
		}
		List<String> configured = FemboyConfig.get().customResultTemplates;
		if (!configured.isEmpty()) {
			return configuredTemplate(configured.get(Math.floorMod(percent, configured.size())), percent, tick);
		}
		return Component.translatable("text.femboy_macine.scan.result", percentText(percent, tick));
	}

	public static MutableComponent titleText(int percent) {
		return Component.translatable(titleKey(percent));
	}

	/**
	 * Bands match titleKey: 0–25 gives 4, 26–50 gives 8, 51–75 gives 12, and anything higher gives
	 * 15, so a scanned 0 still gives power 4.
	 */
	public static int redstonePower(int percent) {
		if (percent <= 25) {
			return 4;
		}
		if (percent <= 50) {
			return 8;
		}
		if (percent <= 75) {
			return 12;
		}
		return 15;
	}

	/**
	 * Shows only the last scanned percent; forced or preset values appear only once a scan or
	 * style-charge update has stored them as the scanned value.
	 */
	public static void syncPlayerDisplay(ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			return;
		}
		// A disabled world removes both team and label, even when the config flags would allow
		// them.
		if (!isEnabledInWorld(player.level())) {
			clearPlayerDisplay(player);
			return;
		}
		Optional<Integer> scanned = FemboyPersistentState.get(server).getLastScannedPercent(player.getUUID());
		if (scanned.isEmpty()) {
			clearPlayerDisplay(player);
			return;
		}

		int percent = scanned.get();
		long tick = server.getTickCount();
		// Each output has its own config flag, and a turned-off output is actively removed so
		// config reloads take effect on the next sync.
		if (FemboyConfig.get().enableTabPrefix) {
			syncPlayerTeam(player, percent, tick);
		} else {
			clearPlayerTeam(player, server.getScoreboard());
		}
		if (FemboyConfig.get().enableFloatingLabel) {
			syncPlayerLabel(player, percent, tick);
		} else {
			removePlayerLabel(server, player.getUUID());
		}
	}

	public static void clearPlayerDisplay(ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			return;
		}
		clearPlayerTeam(player, server.getScoreboard());
		removePlayerLabel(server, player.getUUID());
	}

	/**
	 * Root command with open read-only subcommands (self, check, top) and admin-only write
	 * subcommands; percent arguments are limited to 0–100, although rare scans can store up to
	 * 105.
	 */
	private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
			Commands.literal("femboy")
				.then(Commands.literal("self").executes(context -> showSelf(context.getSource())))
				.then(Commands.literal("check")
					.then(Commands.argument("player", EntityArgument.player())
						.executes(context -> showCheck(context.getSource(), EntityArgument.getPlayer(context, "player")))))
				.then(Commands.literal("top")
					.executes(context -> showTop(context.getSource())))
				.then(Commands.literal("set")
					.requires(FemboyManager::isAdmin)
					.then(Commands.argument("player", EntityArgument.player())
						.then(Commands.argument("percent", IntegerArgumentType.integer(0, 100))
							.executes(context -> setForcedValue(context.getSource(), EntityArgument.getPlayer(context, "player"), IntegerArgumentType.getInteger(context, "percent"))))))
				.then(Commands.literal("preset")
					.requires(FemboyManager::isAdmin)
					.then(Commands.argument("player", EntityArgument.player())
						.then(Commands.argument("percent", IntegerArgumentType.integer(0, 100))
							.executes(context -> presetForcedValue(context.getSource(), EntityArgument.getPlayer(context, "player"), IntegerArgumentType.getInteger(context, "percent"))))))
				.then(Commands.literal("reset")
					.requires(FemboyManager::isAdmin)
					.then(Commands.argument("player", EntityArgument.player())
						.executes(context -> resetPlayer(context.getSource(), EntityArgument.getPlayer(context, "player")))))
				.then(Commands.literal("random")
					.requires(FemboyManager::isAdmin)
					.then(Commands.argument("player", EntityArgument.player())
						.executes(context -> randomizePlayer(context.getSource(), EntityArgument.getPlayer(context, "player")))))
				.then(Commands.literal("resetall")
					.requires(FemboyManager::isAdmin)
					.executes(context -> resetAll(context.getSource())))
				.then(Commands.literal("toggle")
					.requires(FemboyManager::isAdmin)
					.executes(context -> toggle(context.getSource())))
				.then(Commands.literal("worldtoggle")
					.requires(FemboyManager::isAdmin)
					.executes(context -> toggleWorld(context.getSource())))
				.then(Commands.literal("reloadconfig")
					.requires(FemboyManager::isAdmin)
					.executes(context -> reloadConfig(context.getSource())))
		);
	}
	private static int showSelf(CommandSourceStack source) {
		if (source.getPlayer() == null) {
			source.sendFailure(Component.translatable("text.femboy_macine.command.player_only"));
			return 0;
		}
		// Reuses showCheck so a self check and a check by name show the same thing.
		return showCheck(source, source.getPlayer());
	}
	private static int showCheck(CommandSourceStack source, ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			return 0;
		}
		FemboyPersistentState state = FemboyPersistentState.get(server);
		FemboyProfile profile = state.getProfile(player.getUUID());
		// The preview prefers the last scan, then the forced value, then a live automatic value; a
		// pending preset is not shown, and nothing is recorded or rolled for rare events.
		int previewPercent = profile.lastScannedPercent()
			.orElseGet(() -> profile.forcedPercent().orElseGet(() -> calculateAutomaticPercent(player)));
		source.sendSuccess(() -> Component.translatable(
			"text.femboy_macine.command.check",
			playerName(player),
			percentText(previewPercent, server.getTickCount()),
			titleText(previewPercent),
			modeText(profile)
		), false);
		return 1;
	}

	/**
	 * Lists only profiles with a stored scan, highest percent first, with ties ordered by last
	 * known name ignoring case, so "amy" at 80 comes before "Bob" at 80.
	 */
	private static int showTop(CommandSourceStack source) {
		MinecraftServer server = source.getServer();
		List<Map.Entry<UUID, FemboyProfile>> ranked = new ArrayList<>(FemboyPersistentState.get(server).getProfiles().entrySet());
		ranked.removeIf(entry -> entry.getValue().lastScannedPercent().isEmpty());
		ranked.sort(Comparator
			.comparingInt((Map.Entry<UUID, FemboyProfile> entry) -> entry.getValue().lastScannedPercent().orElse(-1))
			.reversed()
			.thenComparing(entry -> entry.getValue().lastKnownName(), String.CASE_INSENSITIVE_ORDER));

		int limit = Math.min(FemboyConfig.get().leaderboardSize, ranked.size());
		// A zero leaderboard size or no scanned profiles gives the empty message instead of a bare
		// header.
		if (limit == 0) {
			source.sendSuccess(() -> Component.translatable("text.femboy_macine.command.top.empty"), false);
			return 1;
		}

		source.sendSuccess(() -> Component.translatable("text.femboy_macine.command.top.header"), false);
		for (int index = 0; index < limit; index++) {
			Map.Entry<UUID, FemboyProfile> entry = ranked.get(index);
			FemboyProfile profile = entry.getValue();
			int percent = profile.lastScannedPercent().orElse(0);
			// A blank stored name falls back to the first eight characters of the UUID string, its
			// first hex group.
			String name = profile.lastKnownName().isBlank() ? entry.getKey().toString().substring(0, 8) : profile.lastKnownName();
			int rank = index + 1;
			source.sendSuccess(() -> Component.translatable(
				"text.femboy_macine.command.top.line",
				rank,
				name,
				percentText(percent, server.getTickCount()),
				titleText(percent)
			), false);
		}
		return 1;
	}

	/**
	 * The forced value stays in effect for every later scan until the player is reset.
	 */
	private static int setForcedValue(CommandSourceStack source, ServerPlayer player, int percent) {
		MinecraftServer server = server(player);
		if (server == null) {
			return 0;
		}
		FemboyPersistentState state = FemboyPersistentState.get(server);
		state.touchPlayerName(player.getUUID(), playerName(player));
		state.setForcedPercent(player.getUUID(), percent);
		syncPlayerDisplay(player);
		source.sendSuccess(() -> Component.translatable(
			"text.femboy_macine.command.set",
			playerName(player),
			percentText(percent, server.getTickCount())
		), true);
		return 1;
	}

	/**
	 * No display sync here, because a preset only takes effect at the next finishScan.
	 */
	private static int presetForcedValue(CommandSourceStack source, ServerPlayer player, int percent) {
		MinecraftServer server = server(player);
		if (server == null) {
			return 0;
		}
		FemboyPersistentState state = FemboyPersistentState.get(server);
		state.touchPlayerName(player.getUUID(), playerName(player));
		state.setPresetPercent(player.getUUID(), percent);
		source.sendSuccess(() -> Component.translatable(
			"text.femboy_macine.command.preset",
			playerName(player),
			percentText(percent, server.getTickCount())
		), true);
		return 1;
	}

	/**
	 * Clears stored data first and then the team and label, so the next tick finds no scan and
	 * shows nothing.
	 */
	private static int resetPlayer(CommandSourceStack source, ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			return 0;
		}
		FemboyPersistentState.get(server).clearPlayer(player.getUUID());
		clearPlayerDisplay(player);
		source.sendSuccess(() -> Component.translatable("text.femboy_macine.command.reset", playerName(player)), true);
		return 1;
	}

	/**
	 * Same as set, but the value is drawn uniformly from 0 to 100 inclusive using the target
	 * player's random source.
	 */
	private static int randomizePlayer(CommandSourceStack source, ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			return 0;
		}
		int percent = player.getRandom().nextIntBetweenInclusive(0, 100);
		FemboyPersistentState state = FemboyPersistentState.get(server);
		state.touchPlayerName(player.getUUID(), playerName(player));
		state.setForcedPercent(player.getUUID(), percent);
		syncPlayerDisplay(player);
		source.sendSuccess(() -> Component.translatable(
			"text.femboy_macine.command.random",
			playerName(player),
			percentText(percent, server.getTickCount())
		), true);
		return 1;
	}

	private static int resetAll(CommandSourceStack source) {
		MinecraftServer server = source.getServer();
		FemboyPersistentState.get(server).clearAll();
		// Only online players are cleared here; labels of players who are offline are removed by
		// removeOfflineLabels on the next tick.
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			clearPlayerDisplay(player);
		}
		source.sendSuccess(() -> Component.translatable("text.femboy_macine.command.resetall"), true);
		return 1;
	}

	private static int toggle(CommandSourceStack source) {
		MinecraftServer server = source.getServer();
		FemboyPersistentState state = FemboyPersistentState.get(server);
		boolean enabled = !state.isEnabled();
		state.setEnabled(enabled);
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			// Turning on calls syncPlayerDisplay, which still clears players whose own world is
			// disabled or who were never scanned.
			if (enabled) {
				syncPlayerDisplay(player);
			} else {
				clearPlayerDisplay(player);
			}
		}
		source.sendSuccess(() -> Component.translatable(enabled ? "text.femboy_macine.command.toggle.on" : "text.femboy_macine.command.toggle.off"), true);
		return 1;
	}

	/**
	 * Toggles the world the command source is in, not the world of any target player.
	 */
	private static int toggleWorld(CommandSourceStack source) {
		ServerLevel world = source.getLevel();
		boolean enabled = FemboyPersistentState.get(source.getServer()).toggleWorld(world);
		// Only disabling acts at once; after enabling, the tick loop shows prefixes and labels
		// again on the next tick.
		if (!enabled) {
			for (ServerPlayer player : world.players()) {
				clearPlayerDisplay(player);
			}
		}
		source.sendSuccess(() -> Component.translatable(
			enabled ? "text.femboy_macine.command.worldtoggle.on" : "text.femboy_macine.command.worldtoggle.off",
			world.dimension().identifier().toString()
		), true);
		return 1;
	}

	private static int reloadConfig(CommandSourceStack source) {
		FemboyConfig.reload();
		source.sendSuccess(() -> Component.translatable("text.femboy_macine.command.reloadconfig", FemboyConfig.path().toString()), true);
		return 1;
	}

	private static void tickServer(MinecraftServer server) {
		// On tick 1, stands tagged by an earlier run are discarded and cooldowns reset, because
		// neither the in-memory label map nor cooldowns survive a restart.
		if (server.getTickCount() == 1) {
			cleanupTaggedDisplays(server);
			NEXT_SCAN_TICK.clear();
		}
		FemboyPersistentState state = FemboyPersistentState.get(server);
		boolean enabled = state.isEnabled();
		Set<UUID> onlinePlayers = new HashSet<>();
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			onlinePlayers.add(player.getUUID());
			// Style charge changes for every online player, even while the feature or their world
			// is off.
			updateStyleCharge(server, player);
			// While the feature is off, or off in their world, players are treated as unscanned, so
			// their team prefix and label are cleared every tick.
			Optional<Integer> percent = enabled && state.isWorldEnabled(player.level()) ? state.getLastScannedPercent(player.getUUID()) : Optional.empty();
			if (percent.isEmpty()) {
				clearPlayerDisplay(player);
				continue;
			}

			// Syncs every tick so the label follows the player and rainbow colors move with the
			// tick count.
			syncPlayerDisplay(player);
			// Particles every 10 ticks and a quiet sound every 40 ticks, only for scores of 100 or
			// more; 40 being a multiple of 10, the sound always falls on a particle tick.
			if (percent.get() >= 100 && FemboyConfig.get().enableRainbowParticles && server.getTickCount() % 10 == 0) {
				ServerLevel world = player.level();
				world.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY(0.75), player.getZ(), 4, 0.25, 0.45, 0.25, 0.01);
				if (server.getTickCount() % 40 == 0) {
					world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.15F, 1.4F);
				}
			}
			// A 120-tick regeneration effect renewed every 40 ticks never runs out while the socks
			// stay on; it is ambient, has no particles and shows its icon.
			if (FemboyGear.isFemboySocks(player.getItemBySlot(EquipmentSlot.FEET).getItem()) && server.getTickCount() % 40 == 0) {
				player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 0, true, false, true));
			}
		}

		// Labels of anyone not seen in this tick's player list are discarded.
		removeOfflineLabels(server, onlinePlayers);
	}

	/**
	 * Charge goes up by one every 40 ticks while a styled item is in either hand and down by one
	 * every 80 ticks otherwise, within 0..24; from empty it fills in 960 ticks and drains again in
	 * 1920.
	 */
	private static void updateStyleCharge(MinecraftServer server, ServerPlayer player) {
		FemboyPersistentState state = FemboyPersistentState.get(server);
		FemboyProfile profile = state.getProfile(player.getUUID());
		int currentCharge = profile.styleCharge();
		boolean holdingStyledItem = isStyleChargeItem(player.getMainHandItem()) || isStyleChargeItem(player.getOffhandItem());
		int newCharge = currentCharge;
		if (holdingStyledItem && server.getTickCount() % 40 == 0) {
			newCharge = Math.min(STYLE_CHARGE_MAX, currentCharge + 1);
		} else if (!holdingStyledItem && currentCharge > 0 && server.getTickCount() % 80 == 0) {
			newCharge = Math.max(0, currentCharge - 1);
		}

		// The live percent is recomputed only when setStyleCharge returns true.
		if (!state.setStyleCharge(player.getUUID(), newCharge)) {
			return;
		}

		// For players scanned without an admin override, the stored percent follows their current
		// automatic value, so charge and gear keep moving it after the scan.
		if (profile.forcedPercent().isEmpty() && profile.presetPercent().isEmpty() && profile.lastScannedPercent().isPresent()) {
			int livePercent = calculateAutomaticPercent(player);
			state.setLivePercent(player.getUUID(), playerName(player), livePercent);
			syncPlayerDisplay(player);
		}
	}

	/**
	 * Searches the whole border-limited area of every level for label stands and meter holograms,
	 * discards them, then empties the label map to match.
	 */
	private static void cleanupTaggedDisplays(MinecraftServer server) {
		for (ServerLevel world : server.getAllLevels()) {
			for (ArmorStand display : world.getEntitiesOfClass(
				ArmorStand.class,
				worldSearchBox(world),
				entity -> entity.entityTags().contains(PLAYER_LABEL_TAG) || entity.entityTags().contains(FemboyMeterBlockEntity.HOLOGRAM_TAG)
			)) {
				display.discard();
			}
		}
		PLAYER_LABELS.clear();
	}

	private static void removeOfflineLabels(MinecraftServer server, Set<UUID> onlinePlayers) {
		// Iterates over a copy because removePlayerLabel removes entries from the map.
		for (UUID playerUuid : Set.copyOf(PLAYER_LABELS.keySet())) {
			if (!onlinePlayers.contains(playerUuid)) {
				removePlayerLabel(server, playerUuid);
			}
		}
	}

	/**
	 * Each player gets a private team whose prefix carries the percent; color, prefix, suffix and
	 * name tag visibility are rewritten on every call so config or percent changes show at once.
	 */
	private static void syncPlayerTeam(ServerPlayer player, int percent, long tick) {
		MinecraftServer server = server(player);
		if (server == null) {
			return;
		}
		ServerScoreboard scoreboard = server.getScoreboard();
		PlayerTeam team = scoreboard.getPlayerTeam(teamName(player));
		if (team == null) {
			team = scoreboard.addPlayerTeam(teamName(player));
		}
		team.setColor(ChatFormatting.WHITE);
		team.setPlayerPrefix(prefixText(percent, tick));
		team.setPlayerSuffix(Component.empty());
		team.setNameTagVisibility(Team.Visibility.ALWAYS);

		String scoreboardName = playerName(player);
		PlayerTeam current = scoreboard.getPlayersTeam(scoreboardName);
		// A player already in another team, whether prefixed or not, is moved into this one; the
		// old team is deleted only if it carries the prefix and is now empty.
		if (current != team) {
			if (current != null) {
				scoreboard.removePlayerFromTeam(scoreboardName, current);
				if (current.getPlayers().isEmpty() && current.getName().startsWith(TEAM_PREFIX)) {
					scoreboard.removePlayerTeam(current);
				}
			}
			scoreboard.addPlayerToTeam(scoreboardName, team);
		}
	}

	private static void clearPlayerTeam(ServerPlayer player, ServerScoreboard scoreboard) {
		String scoreHolderName = playerName(player);
		PlayerTeam current = scoreboard.getPlayersTeam(scoreHolderName);
		// Teams without the prefix are left untouched, and an emptied team is deleted so teams
		// don't accumulate.
		if (current != null && current.getName().startsWith(TEAM_PREFIX)) {
			scoreboard.removePlayerFromTeam(scoreHolderName, current);
			if (current.getPlayers().isEmpty()) {
				scoreboard.removePlayerTeam(current);
			}
		}
	}

	/**
	 * Leaves the message unchanged for system messages, when the badge is off, in disabled worlds
	 * and for players with no scan.
	 */
	private static Component decorateChatMessage(@Nullable ServerPlayer sender, Component message) {
		if (sender == null || !FemboyConfig.get().enableChatBadge) {
			return message;
		}
		MinecraftServer server = server(sender);
		if (server == null || !isEnabledInWorld(sender.level())) {
			return message;
		}
		Optional<Integer> scanned = FemboyPersistentState.get(server).getLastScannedPercent(sender.getUUID());
		if (scanned.isEmpty()) {
			return message;
		}
		return chatBadgeText(scanned.get(), server.getTickCount()).append(message.copy());
	}

	/**
	 * Shows which source decides the next scan, with forced first, then preset, then scanned, and
	 * preview when nothing is stored.
	 */
	private static MutableComponent modeText(FemboyProfile profile) {
		if (profile.forcedPercent().isPresent()) {
			return Component.translatable("text.femboy_macine.mode.forced");
		}
		if (profile.presetPercent().isPresent()) {
			return Component.translatable("text.femboy_macine.mode.preset");
		}
		if (profile.lastScannedPercent().isPresent()) {
			return Component.translatable("text.femboy_macine.mode.scanned");
		}
		return Component.translatable("text.femboy_macine.mode.preview");
	}

	private static void syncPlayerLabel(ServerPlayer player, int percent, long tick) {
		ArmorStand label = getOrCreatePlayerLabel(player);
		label.setCustomName(floatingLabelText(percent, tick));
		label.setCustomNameVisible(true);
		// Moves the stand to the player every sync with zero rotation; a marker has no hitbox, so
		// it doesn't get in the way.
		label.snapTo(player.getX(), playerLabelY(player), player.getZ(), 0.0F, 0.0F);
	}

	/**
	 * Reuses the tracked stand only while it is in the player's current level; after a dimension
	 * change the old one is discarded and a new one spawned in the new level.
	 */
	private static ArmorStand getOrCreatePlayerLabel(ServerPlayer player) {
		MinecraftServer server = server(player);
		if (server == null) {
			throw new IllegalStateException("Player label requested without server");
		}
		ArmorStand existing = getExistingPlayerLabel(server, player.getUUID());
		if (existing != null) {
			if (existing.level() == player.level()) {
				return existing;
			}
			existing.discard();
			PLAYER_LABELS.remove(player.getUUID());
		}

		ServerLevel world = player.level();
		ArmorStand label = new ArmorStand(world, player.getX(), playerLabelY(player), player.getZ());
		label.setNoGravity(true);
		label.setInvulnerable(true);
		label.setSilent(true);
		label.setInvisible(true);
		((ArmorStandEntityAccessor) label).femboyMacine$setMarker(true);
		label.setCustomNameVisible(true);
		label.addTag(PLAYER_LABEL_TAG);
		world.addFreshEntity(label);
		// The entity UUID and dimension are stored, not the entity, so a stand that has been
		// unloaded or removed is detected on lookup.
		PLAYER_LABELS.put(player.getUUID(), new PlayerLabelRef(label.getUUID(), world.dimension()));
		return label;
	}

	/**
	 * For a player at y 64 with a 1.8 block tall box, the label sits at 65.92, or 65.82 while
	 * sneaking, since the sneaking box is lower.
	 */
	private static double playerLabelY(ServerPlayer player) {
		double offset = player.isShiftKeyDown() ? 0.02D : 0.12D;
		return player.getY() + player.getBbHeight() + offset;
	}

	@Nullable
	private static ArmorStand getExistingPlayerLabel(MinecraftServer server, UUID playerUuid) {
		PlayerLabelRef ref = PLAYER_LABELS.get(playerUuid);
		if (ref == null) {
			return null;
		}
		ServerLevel world = server.getLevel(ref.worldKey());
		if (world == null) {
			PLAYER_LABELS.remove(playerUuid);
			return null;
		}
		Entity entity = world.getEntity(ref.entityUuid());
		if (entity instanceof ArmorStand display) {
			return display;
		}
		PLAYER_LABELS.remove(playerUuid);
		return null;
	}

	private static void removePlayerLabel(MinecraftServer server, UUID playerUuid) {
		// The entry is removed first, so it is gone even if the world or entity can no longer be
		// found.
		PlayerLabelRef ref = PLAYER_LABELS.remove(playerUuid);
		if (ref == null) {
			return;
		}
		ServerLevel world = server.getLevel(ref.worldKey());
		if (world == null) {
			return;
		}
		Entity entity = world.getEntity(ref.entityUuid());
		if (entity instanceof ArmorStand display) {
			display.discard();
		}
	}

	private static AABB worldSearchBox(ServerLevel world) {
		// Half the border size, capped at 29,999,984; a 1000-block border gives a box from -500 to
		// 500 on both horizontal axes over the full build height.
		double border = Math.min(world.getWorldBorder().getSize() / 2.0D, 29_999_984.0D);
		return new AABB(-border, world.getMinY(), -border, border, world.getMaxY(), border);
	}

	private static ScanOutcome automaticOutcome(ServerPlayer player) {
		int automaticPercent = calculateAutomaticPercent(player);
		FemboyConfig config = FemboyConfig.get();
		// A rare event replaces the normal result; the three kinds are equally likely, and all of
		// them use the top title.
		if (config.enableRareEvents && player.getRandom().nextDouble() < config.rareEventChance) {
			int event = player.getRandom().nextIntBetweenInclusive(0, 2);
			return switch (event) {
				// Overload raises low values to 100 and keeps higher ones; anomaly is always 101;
				// legendary adds 5 with a floor of 100, so 97 becomes 102 and 40 becomes 100.
				case 0 -> new ScanOutcome(Math.max(100, automaticPercent), titleKey(100), "text.femboy_macine.rare.overload", true);
				case 1 -> new ScanOutcome(101, titleKey(100), "text.femboy_macine.rare.anomaly", true);
				default -> new ScanOutcome(Math.max(100, automaticPercent + 5), titleKey(100), "text.femboy_macine.rare.legendary", true);
			};
		}
		return normalOutcome(automaticPercent);
	}

	private static ScanOutcome normalOutcome(int percent) {
		return new ScanOutcome(percent, titleKey(percent), null, false);
	}

	/**
	 * Bands of 20: up to 20, 40, 60 and 80, then 81–99, then 100 and above.
	 */
	private static String descriptionKey(int percent) {
		if (percent <= 20) {
			return "text.femboy_macine.desc.none";
		}
		if (percent <= 40) {
			return "text.femboy_macine.desc.low";
		}
		if (percent <= 60) {
			return "text.femboy_macine.desc.mid";
		}
		if (percent <= 80) {
			return "text.femboy_macine.desc.high";
		}
		if (percent < 100) {
			return "text.femboy_macine.desc.almost";
		}
		return "text.femboy_macine.desc.full";
	}

	private static MutableComponent descriptionText(int percent) {
		return Component.translatable(descriptionKey(percent));
	}

	/**
	 * Same 25-point bands as colorFor and redstonePower, except that 100 and above gets its own
	 * title.
	 */
	private static String titleKey(int percent) {
		if (percent <= 25) {
			return "text.femboy_macine.title.low";
		}
		if (percent <= 50) {
			return "text.femboy_macine.title.mid";
		}
		if (percent <= 75) {
			return "text.femboy_macine.title.high";
		}
		if (percent < 100) {
			return "text.femboy_macine.title.almost";
		}
		return "text.femboy_macine.title.full";
	}

	private static MutableComponent configuredTemplate(String template, int percent, long tick) {
		// The placeholder %percent% becomes a percent sign before the number, so 73 becomes "%73",
		// matching percentText.
		String resolved = template
			.replace("%percent%", "%" + percent)
			.replace("%title%", titleText(percent).getString())
			.replace("%description%", descriptionText(percent).getString());
		// Scores of 100 or more turn the whole resolved template into rainbow text; lower scores
		// get one band color.
		return percent >= 100 ? rainbowText(resolved, tick) : coloredLiteral(resolved, colorFor(percent));
	}

	/**
	 * root and first_scan are granted on every scan; granting again has no effect, since only
	 * remaining criteria are awarded.
	 */
	private static void grantScanAdvancements(ServerPlayer player, FemboyProfile profile, ScanOutcome outcome) {
		grantAdvancement(player, "root");
		grantAdvancement(player, "first_scan");
		if (profile.totalScans() >= 5) {
			grantAdvancement(player, "serial_scanner");
		}
		if (outcome.percent() >= 100) {
			grantAdvancement(player, "full_diagnosis");
		}
		if (outcome.rare()) {
			grantAdvancement(player, "anomaly");
		}
	}

	private static void grantAdvancement(ServerPlayer player, String path) {
		Identifier identifier = Femboy_macine.id(path);
		MinecraftServer server = server(player);
		if (server == null) {
			return;
		}
		AdvancementHolder advancement = server.getAdvancements().get(identifier);
		// Advancements not found on the server are skipped silently.
		if (advancement == null) {
			return;
		}
		AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
		for (String criterion : progress.getRemainingCriteria()) {
			player.getAdvancements().award(advancement, criterion);
		}
	}

	/**
	 * Uses the first 10 hex digits of the dashless UUID, so 123e4567-e89b-… becomes
	 * femboy_123e4567e8.
	 */
	private static String teamName(ServerPlayer player) {
		String compact = player.getUUID().toString().replace("-", "");
		return TEAM_PREFIX + compact.substring(0, 10);
	}

	/**
	 * Sums many bonuses into a 0–100 value; for example a hash giving 10 starts at 34, the name
	 * "luna" adds 4 for two vowels and 16 as a name bonus, two empty hands add 3, 1 and 3 more,
	 * for 61 before armor, effects and pets.
	 */
	private static int calculateAutomaticPercent(ServerPlayer player) {
		MinecraftServer server = server(player);
		String name = playerName(player).toLowerCase(Locale.ROOT);
		// Gives a stable base from 24 to 71 that depends only on the UUID.
		int percent = Math.abs(player.getUUID().hashCode()) % 48;
		percent += 24;
		// Each vowel, including y, counts 2, capped at 12, so names with six or more vowels all
		// get the same bonus.
		percent += Math.min(12, countVowels(name) * 2);
		percent += nameBonus(name);
		if (server != null) {
			percent += FemboyPersistentState.get(server).getStyleCharge(player.getUUID());
		}
		percent += handStyleBonus(player.getMainHandItem());
		// The off hand counts half, with integer division rounding toward zero: 3 becomes 1 and -8
		// becomes -4.
		percent += handStyleBonus(player.getOffhandItem()) / 2;
		percent += armorStyleBonus(player);
		percent += effectBonus(player);
		percent += companionBonus(player);
		if (player.isShiftKeyDown()) {
			percent += 4;
		}
		if (player.isFallFlying()) {
			percent += 8;
		}
		if (player.isScoping()) {
			percent += 6;
		}
		// An empty main hand scores twice, 3 through handStyleBonus and 3 more here.
		if (player.getMainHandItem().isEmpty()) {
			percent += 3;
		}
		return Mth.clamp(percent, 0, 100);
	}

	/**
	 * Matches on the registry path, so anything named with pink or light_blue, such as pink_wool
	 * or light_blue_dye, builds charge.
	 */
	private static boolean isStyleChargeItem(ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
		return path.contains("pink") || path.contains("light_blue");
	}

	/**
	 * The first matching tier wins, with the mod's netherite gear checked before vanilla items;
	 * anything else gives 0.
	 */
	private static int handStyleBonus(ItemStack stack) {
		if (stack.isEmpty()) {
			return 3;
		}
		Item item = stack.getItem();
		if (FemboyGear.isPinkNetherite(item)) {
			return 14;
		}
		if (FemboyGear.isLightBlueNetherite(item)) {
			return 12;
		}
		if (isAnyOf(item, Items.PINK_DYE, Items.MAGENTA_DYE, Items.LIGHT_BLUE_DYE, Items.PINK_WOOL, Items.PINK_PETALS, Items.CHERRY_SAPLING, Items.PEONY, Items.ALLIUM)) {
			return 10;
		}
		if (isAnyOf(item, Items.AMETHYST_SHARD, Items.END_ROD, Items.SPYGLASS, Items.TOTEM_OF_UNDYING, Items.GLOW_INK_SAC)) {
			return 6;
		}
		if (isAnyOf(item, Items.NETHERITE_SWORD, Items.NETHERITE_AXE, Items.CROSSBOW, Items.MACE, Items.TRIDENT)) {
			return -8;
		}
		if (isAnyOf(item, Items.IRON_SWORD, Items.DIAMOND_SWORD, Items.SHIELD, Items.BOW)) {
			return -4;
		}
		return 0;
	}

	/**
	 * All four armor slots are checked and the tests don't exclude each other, so bonuses add up
	 * across slots, and socks add 18 in any slot.
	 */
	private static int armorStyleBonus(ServerPlayer player) {
		int bonus = 0;
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			Item item = player.getItemBySlot(slot).getItem();
			if (FemboyGear.isPinkNetherite(item)) {
				bonus += 8;
			}
			if (FemboyGear.isLightBlueNetherite(item)) {
				bonus += 7;
			}
			if (FemboyGear.isFemboySocks(item)) {
				bonus += 18;
			}
			if (isAnyOf(item, Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS)) {
				bonus += 3;
			}
			if (item == Items.ELYTRA) {
				bonus += 6;
			}
			if (isAnyOf(item, Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS)) {
				bonus -= 3;
			}
			if (isAnyOf(item, Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS)) {
				bonus += 1;
			}
		}
		return bonus;
	}

	/**
	 * Each effect counts once whatever its level; being on fire costs 6.
	 */
	private static int effectBonus(ServerPlayer player) {
		int bonus = 0;
		if (player.hasEffect(MobEffects.SPEED)) {
			bonus += 4;
		}
		if (player.hasEffect(MobEffects.JUMP_BOOST)) {
			bonus += 4;
		}
		if (player.hasEffect(MobEffects.REGENERATION)) {
			bonus += 5;
		}
		if (player.hasEffect(MobEffects.INVISIBILITY)) {
			bonus += 3;
		}
		if (player.hasEffect(MobEffects.STRENGTH)) {
			bonus -= 4;
		}
		if (player.isOnFire()) {
			bonus -= 6;
		}
		return bonus;
	}

	private static int companionBonus(ServerPlayer player) {
		// Looks in a box 12 blocks wide and 5 tall around the player; any number of tamed cats
		// gives +6 and any number of tamed wolves gives -4.
		AABB nearbyBox = new AABB(player.getX() - 6.0D, player.getY() - 2.0D, player.getZ() - 6.0D, player.getX() + 6.0D, player.getY() + 3.0D, player.getZ() + 6.0D);
		int bonus = 0;
		if (!player.level().getEntitiesOfClass(Cat.class, nearbyBox, Cat::isTame).isEmpty()) {
			bonus += 6;
		}
		if (!player.level().getEntitiesOfClass(Wolf.class, nearbyBox, Wolf::isTame).isEmpty()) {
			bonus -= 4;
		}
		return bonus;
	}

	private static boolean isAnyOf(Item item, Item... options) {
		for (Item option : options) {
			if (item == option) {
				return true;
			}
		}
		return false;
	}

	private static int countVowels(String name) {
		int total = 0;
		for (int i = 0; i < name.length(); i++) {
			char current = name.charAt(i);
			if (current == 'a' || current == 'e' || current == 'i' || current == 'o' || current == 'u' || current == 'y') {
				total++;
			}
		}
		return total;
	}

	/**
	 * Each word group counts at most once, so "darkpinkcat" gets 16 + 8 - 12 = 12.
	 */
	private static int nameBonus(String name) {
		int bonus = 0;
		if (name.contains("pink") || name.contains("rose") || name.contains("luna")) {
			bonus += 16;
		}
		if (name.contains("star") || name.contains("cat") || name.contains("angel")) {
			bonus += 8;
		}
		if (name.contains("dark") || name.contains("void") || name.contains("doom")) {
			bonus -= 12;
		}
		return bonus;
	}

	/**
	 * Puts the percent sign before the number; 100 and above turn rainbow, lower scores get a band
	 * color.
	 */
	public static MutableComponent percentText(int percent, long tick) {
		if (percent >= 100) {
			return rainbowText("%" + percent, tick);
		}
		return coloredLiteral("%" + percent, colorFor(percent));
	}

	/**
	 * Scores of 100 and above use a fixed English literal instead of the translated label.
	 */
	private static MutableComponent floatingLabelText(int percent, long tick) {
		if (percent >= 100) {
			return rainbowText("%" + percent + " Femboy", tick);
		}
		return Component.translatable("text.femboy_macine.player_label", percentText(percent, tick));
	}

	private static MutableComponent chatBadgeText(int percent, long tick) {
		return Component.translatable("text.femboy_macine.chat.badge", percentText(percent, tick));
	}

	private static MutableComponent prefixText(int percent, long tick) {
		return Component.translatable("text.femboy_macine.percent_brackets", percentText(percent, tick));
	}

	/**
	 * Each character's hue moves 18 degrees per position and 4 degrees per tick, so the pattern
	 * repeats every 90 ticks; at tick 10, character 2 gets hue 76/360.
	 */
	private static MutableComponent rainbowText(String text, long tick) {
		MutableComponent root = Component.empty();
		for (int i = 0; i < text.length(); i++) {
			float hue = ((tick * 4L) + (i * 18L)) % 360L / 360.0F;
			// The mask drops the alpha byte that HSBtoRGB sets, leaving a plain RGB value.
			int rgb = Color.HSBtoRGB(hue, 0.9F, 1.0F) & 0xFFFFFF;
			root.append(coloredLiteral(String.valueOf(text.charAt(i)), rgb));
		}
		return root;
	}

	private static MutableComponent coloredLiteral(String content, int rgb) {
		return Component.literal(content).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgb)));
	}

	/**
	 * Only used for scores below 100, which are never shown as rainbow.
	 */
	private static int colorFor(int percent) {
		if (percent <= 25) {
			return 0xFF5A5F;
		}
		if (percent <= 50) {
			return 0xFFD84D;
		}
		if (percent <= 75) {
			return 0xFFB7D5;
		}
		return 0xFF5FBF;
	}

	/**
	 * Sources without a player, such as the console or command blocks, always pass; players need
	 * operator status.
	 */
	private static boolean isAdmin(CommandSourceStack source) {
		ServerPlayer player = source.getPlayer();
		if (player == null) {
			return true;
		}
		return source.getServer().getPlayerList().isOp(new NameAndId(player.getGameProfile()));
	}

	@Nullable
	private static MinecraftServer server(ServerPlayer player) {
		return player.level().getServer();
	}

	private static String playerName(ServerPlayer player) {
		return player.getScoreboardName();
	}

	/**
	 * percent can exceed 100 after rare events; rare marks those outcomes for the anomaly
	 * advancement.
	 */
	public record ScanOutcome(int percent, String titleKey, @Nullable String specialMessageKey, boolean rare) {
	}

	/**
	 * Holds the dimension so the stand's level can be found again before the entity lookup.
	 */
	private record PlayerLabelRef(UUID entityUuid, ResourceKey<Level> worldKey) {
	}
}
