// Stand-in for Minecraft's PlayerAdvancements.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Map<Identifier, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement.criteria()));
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress current = getOrStartProgress(advancement);
        boolean granted = current.grantProgress(criterion);
        if (granted && current.isDone()) {
            // Always task wording, ignoring announce_to_chat; Minecraft uses goal and challenge
            // wording and may stay silent.
            server.log(player.getScoreboardName() + " has made the advancement [" + advancement.title().getString() + "]");
        }
        return granted;
    }

    public Map<Identifier, AdvancementProgress> getProgress() { return progress; }
}
