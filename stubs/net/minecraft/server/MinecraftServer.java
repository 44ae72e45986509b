// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import com.google.gson.*;
import com.mojang.brigadier.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.level.*;

public class MinecraftServer {
    private final Path worldDir;
    private final PrintStream out;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<String> events = new ArrayList<>();
    private int tickCount;

    /** Opens the world under dir/world, or makes one with server.properties' level-seed (or a random seed). */
    public MinecraftServer(Path dir, PrintStream out) throws IOException {
        this.out = out;
        this.worldDir = dir.resolve("world");
        Path levelFile = worldDir.resolve("level.json");
        JsonObject saved = Files.exists(levelFile) ? JsonParser.parseString(Files.readString(levelFile)).getAsJsonObject() : new JsonObject();
        if (saved.has("seed")) {
            seed = saved.get("seed").getAsLong();
            saved.getAsJsonArray("ops").forEach(op -> playerList.getOps().add(op.getAsString()));
        } else {
            Properties properties = new Properties();
            if (Files.exists(dir.resolve("server.properties"))) {
                try (Reader reader = Files.newBufferedReader(dir.resolve("server.properties"))) {
                    properties.load(reader);
                }
            }
            String text = properties.getProperty("level-seed", "");
            // A digit string beyond the long range makes Long.parseLong throw here, and the text
            // is not trimmed; Minecraft trims it and falls back to the hash code.
            seed = text.isEmpty() ? new Random().nextLong() : text.matches("-?\\d+") ? Long.parseLong(text) : text.hashCode();
        }
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            levels.put(key, new ServerLevel(this, key, worldDir));
        }
        // An empty build context is passed, whereas Minecraft's gives the registry lookups that
        // item and block arguments need.
        CommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext() { }, Commands.CommandSelection.DEDICATED);
    }

    public long getSeed() { return seed; }
    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public ServerAdvancementManager getAdvancements() { return advancements; }

    /** One tick: the count goes up first, then every level ticks, then the end-of-tick listeners run. */
    public void tickServer() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void runCommand(CommandSourceStack source, String command) { Commands.performCommand(commands, source, command); }
    public void log(String line) { out.println(line); }

    /** Keeps a particle or sound for the console to show. */
    public void recordEvent(String event) { events.add("tick " + tickCount + " " + event); }

    public List<String> takeEvents() {
        List<String> taken = List.copyOf(events);
        events.clear();
        return taken;
    }

    public void saveAll() throws IOException {
        for (ServerLevel level : levels.values()) {
            level.save();
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("seed", seed);
        JsonArray ops = new JsonArray();
        playerList.getOps().forEach(ops::add);
        saved.add("ops", ops);
        // Seed and ops go to level.json here; Minecraft keeps the seed in level.dat and ops in
        // ops.json.
        Files.writeString(worldDir.resolve("level.json"), saved.toString());
    }
}
