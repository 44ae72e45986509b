// Stand-in for Minecraft's dedicated server: loads the mods, then each console line runs a command or does the game's side (see stubs/session.txt).
package net.minecraft.server.dedicated;

import com.mojang.authlib.*;
import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.message.v1.*;
import net.fabricmc.loader.api.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.scores.*;

public class DedicatedServer extends MinecraftServer implements Predicate<String> {
    public DedicatedServer(Path dir, PrintStream out) throws IOException {
        super(loadMods(dir), out);
        log("Done! Seed " + getSeed());
    }

    private static Path loadMods(Path dir) throws IOException {
        FabricLoader.getInstance().load(dir);
        return dir;
    }

    /** Runs one console line; false once the server has stopped. */
    @Override
    public boolean test(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return true;
        }
        try {
            return run(trimmed.startsWith("/") ? trimmed.substring(1) : trimmed);
        } catch (IOException | RuntimeException e) {
            log("Error: " + e.getMessage());
            return true;
        }
    }

    private boolean run(String line) throws IOException {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join" -> {
                if (getPlayerList().getPlayerByName(w[1]) != null) {
                    throw new IllegalArgumentException(w[1] + " is already online");
                }
                UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
                ServerPlayer player = new ServerPlayer(this, overworld(), new GameProfile(uuid, w[1]));
                // Every joining player starts at 0.5 64 0.5 in the overworld, while Minecraft
                // places players at the world spawn or their saved spot.
                player.setPos(0.5D, 64.0D, 0.5D);
                overworld().addFreshEntity(player);
                getPlayerList().getPlayers().add(player);
                log(w[1] + " joined the game");
            }
            case "leave" -> {
                ServerPlayer player = player(w[1]);
                player.level().removeEntity(player);
                getPlayerList().getPlayers().remove(player);
                log(w[1] + " left the game");
            }
            case "op", "deop" -> {
                String uuid = player(w[1]).getUUID().toString();
                if (w[0].equals("op")) {
                    getPlayerList().getOps().add(uuid);
                } else {
                    getPlayerList().getOps().remove(uuid);
                }
                log("Made " + w[1] + (w[0].equals("op") ? " a server operator" : " no longer a server operator"));
            }
            case "gamemode" -> {
                // Only spectator or not is set and any mode word passes, whereas Minecraft's
                // gamemode sets one of four modes and rejects others.
                player(w[2]).setSpectator(w[1].equals("spectator"));
                log("Set " + w[2] + "'s game mode to " + w[1]);
            }
            case "tp" -> {
                ServerPlayer player = player(w[1]);
                // The optional sixth word picks the dimension; Minecraft's tp has no such argument
                // and needs execute in.
                player.teleportTo(level(w, 5), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                log("Teleported " + w[1] + " to " + w[2] + " " + w[3] + " " + w[4] + " in " + player.level().dimension().identifier());
            }
            case "item" -> {
                // Takes player, slot and item id directly, where Minecraft's item command is item
                // replace entity with a slot such as weapon.mainhand.
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(w[3]));
                if (item == null) {
                    throw new IllegalArgumentException("Unknown item " + w[3]);
                }
                player(w[1]).setItemSlot(EquipmentSlot.valueOf(w[2].toUpperCase(Locale.ROOT)), new ItemStack(item));
                log("Put " + w[3] + " in " + w[1] + "'s " + w[2]);
            }
            case "effect" -> {
                ServerPlayer player = player(w[2]);
                if (w[1].equals("clear")) {
                    player.removeAllEffects();
                } else {
                    // The duration is required here, while Minecraft's effect give defaults it to
                    // 30 seconds.
                    player.addEffect(new MobEffectInstance(effect(w[3]), Integer.parseInt(w[4]) * 20, 0, false, true, true));
                }
                log("Effects of " + w[2] + ": " + player.getActiveEffectsMap().values());
            }
            case "pose" -> {
                ServerPlayer player = player(w[1]);
                boolean on = Boolean.parseBoolean(w[3]);
                switch (w[2]) {
                    case "sneaking" -> player.setShiftKeyDown(on);
                    case "gliding" -> player.setFallFlying(on);
                    case "scoping" -> player.setScoping(on);
                    case "burning" -> player.setRemainingFireTicks(on ? 200 : 0);
                    default -> throw new IllegalArgumentException("Unknown pose " + w[2]);
                }
                log(w[1] + " " + w[2] + " " + on);
            }
            case "summon" -> {
                ServerLevel level = level(w, 6);
                TamableAnimal animal = (TamableAnimal) level.createEntity(w[1]);
                animal.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                // A trailing tame word stands in for the NBT Minecraft's summon takes, and the
                // cast admits only tamable animals.
                animal.setTame(w.length > 5 && w[5].equals("tame"));
                level.addFreshEntity(animal);
                log("Summoned new " + (animal.isTame() ? "tame " : "") + w[1]);
            }
            case "setblock" -> {
                BlockPos pos = ServerLevel.parsePos(w[1] + " " + w[2] + " " + w[3]);
                level(w, 5).setBlock(pos, BlockState.parse(w[4]), 3);
                log("Changed the block at " + pos);
            }
            case "use" -> {
                ServerPlayer player = player(w[1]);
                BlockPos pos = ServerLevel.parsePos(w[2] + " " + w[3] + " " + w[4]);
                if (!player.getMainHandItem().isEmpty()) {
                    throw new IllegalArgumentException(w[1] + "'s hand is not empty");
                }
                log(w[1] + " used " + pos + ": " + player.level().getBlockState(pos).useWithoutItem(player.level(), player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos)));
            }
            case "chat" -> {
                ServerPlayer player = player(w[1]);
                Component message = Component.literal(line.substring(line.indexOf(w[1]) + w[1].length()).strip());
                log("<" + w[1] + "> " + ServerMessageDecoratorEvent.EVENT.invoker().decorate(player, message).getString());
            }
            case "execute" -> {
                // The third word is taken as the player and the rest before run is skipped, so
                // only execute as P run acts as Minecraft's would.
                ServerPlayer player = player(w[2]);
                runCommand(new CommandSourceStack(this, player.level(), player), line.substring(line.indexOf(" run ") + 5));
            }
            case "tick" -> {
                // Runs the ticks at once, unlike Minecraft's tick command, which sets the rate,
                // freezes or steps the running game.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    tickServer();
                }
                log("Now at tick " + getTickCount());
            }
            case "generate" -> {
                ServerLevel level = level(w, 5);
                int count = 0;
                for (int x = Integer.parseInt(w[1]); x <= Integer.parseInt(w[3]); x++) {
                    for (int z = Integer.parseInt(w[2]); z <= Integer.parseInt(w[4]); z++) {
                        count += level.generateChunk(new ChunkPos(x, z)) ? 1 : 0;
                    }
                }
                log("Generated " + count + " new chunks in " + level.dimension().identifier());
            }
            case "team" -> {
                if (w[1].equals("add")) {
                    getScoreboard().addPlayerTeam(w[2]);
                } else {
                    // Any word but add acts as join; Minecraft's team also has leave, remove,
                    // modify and empty.
                    getScoreboard().addPlayerToTeam(w[3], getScoreboard().getPlayerTeam(w[2]));
                }
                log("Team " + getScoreboard().getPlayerTeam(w[2]));
            }
            case "save" -> {
                // Minecraft's console command for this is save-all.
                saveAll();
                log("Saved the game");
            }
            case "stop" -> {
                // SERVER_STOPPED is not fired after saving, unlike Fabric on a real server.
                ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
                saveAll();
                log("Stopping the server");
                return false;
            }
            case "show" -> show(w);
            default -> runCommand(new CommandSourceStack(this, overworld(), null), line);
        }
        return true;
    }

    private void show(String[] w) {
        switch (w[1]) {
            case "block" -> {
                ServerLevel level = level(w, 5);
                BlockPos pos = ServerLevel.parsePos(w[2] + " " + w[3] + " " + w[4]);
                BlockState state = level.getBlockState(pos);
                StringBuilder signals = new StringBuilder();
                for (Direction direction : Direction.values()) {
                    signals.append(" ").append(direction.name().toLowerCase(Locale.ROOT)).append(" ").append(state.getSignal(level, pos, direction))
                        .append("/").append(state.getDirectSignal(level, pos, direction));
                }
                log(state + " at " + pos + ", light " + state.getLightEmission() + ", signal weak/direct:" + signals);
            }
            case "blocks" -> level(w, 2).placedBlocks().forEach((pos, state) -> {
                if (!state.isAir()) {
                    log(pos + " " + state);
                }
            });
            case "entities" -> getAllLevels().forEach(level -> level.getEntitiesOfClass(Entity.class, new net.minecraft.world.phys.AABB(-3e7, -1e4, -3e7, 3e7, 1e4, 3e7),
                entity -> !(entity instanceof Player)).forEach(entity -> log(entity.toString())));
            case "teams" -> {
                getScoreboard().getPlayerTeams().forEach(team -> log("team " + team));
                for (ServerPlayer player : getPlayerList().getPlayers()) {
                    PlayerTeam team = getScoreboard().getPlayersTeam(player.getScoreboardName());
                    log("tab list: " + (team == null ? player.getScoreboardName() : team.format(player.getScoreboardName())));
                }
            }
            case "player" -> {
                ServerPlayer player = player(w[2]);
                log(player.toString());
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    log("  " + slot.name().toLowerCase(Locale.ROOT) + ": " + BuiltInRegistries.ITEM.getKey(player.getItemBySlot(slot).getItem()));
                }
                log("  effects: " + player.getActiveEffectsMap().values());
                player.getAdvancements().getProgress().forEach((id, progress) -> log("  advancement " + id + (progress.isDone() ? " done" : " in progress")));
            }
            case "tab" -> {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse(w[2]));
                log("tab " + w[2] + " '" + tab.getDisplayName().getString() + "' icon " + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
                tab.getDisplayItems().forEach(stack -> log("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " '" + stack.getItem().getName().getString() + "'"));
            }
            case "item" -> {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(w[2]));
                log(w[2] + " '" + item.getName().getString() + "': " + item.properties());
                if (item.properties().repairItems() != null) {
                    log("  repair items: " + BuiltInRegistries.ITEM.getTag(item.properties().repairItems()).stream().map(BuiltInRegistries.ITEM::getKey).toList());
                }
            }
            case "events" -> takeEvents().forEach(this::log);
            default -> throw new IllegalArgumentException("Unknown show " + w[1]);
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("No player was found: " + name);
        }
        return player;
    }

    private ServerLevel level(String[] words, int index) {
        if (words.length <= index) {
            return overworld();
        }
        ServerLevel level = getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(words[index])));
        if (level == null) {
            throw new IllegalArgumentException("Unknown dimension " + words[index]);
        }
        return level;
    }

    private static MobEffect effect(String name) {
        try {
            return (MobEffect) MobEffects.class.getField(Identifier.parse(name).getPath().toUpperCase(Locale.ROOT)).get(null);
        } catch (ReflectiveOperationException e) { throw new IllegalArgumentException("Unknown effect " + name); }
    }
}
