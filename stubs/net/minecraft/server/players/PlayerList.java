// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.*;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new TreeSet<>();
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID uuid) { return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null); }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * This is a membership test on UUID strings only; Minecraft's op list also stores permission
     * levels.
     */
    public boolean isOp(NameAndId player) { return ops.contains(player.id().toString()); }

    /** The operators' UUIDs, kept by the server between runs. */
    public Set<String> getOps() { return ops; }
}
