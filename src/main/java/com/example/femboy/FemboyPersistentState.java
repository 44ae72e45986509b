/*
 * Keeps the server-wide persistent data: per-player profiles keyed by UUID, a global enabled flag
 * and a set of disabled dimension ids. One instance is stored in the overworld's data storage and
 * used for every dimension, and it is encoded with a codec whose optional fields supply defaults.
 * Updates replace a player's immutable-style profile through setProfile, which drops empty
 * profiles and marks the data dirty so it gets saved.
 */
package com.example.femboy;

import com.example.Femboy_macine;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class FemboyPersistentState extends SavedData {
    /**
     * Stores UUIDs as their string form, so they can serve as map keys in the encoded data.
     */
    private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    /**
     * Decodes a list into a HashSet and encodes by copying the set into a list; order in the saved
     * list is not meaningful.
     */
    private static final Codec<Set<String>> STRING_SET_CODEC = Codec.STRING.listOf().xmap(HashSet::new, List::copyOf);
    /**
     * Missing fields decode as an empty player map, enabled true and no disabled worlds, which
     * matches the no-argument constructor.
     */
    private static final Codec<FemboyPersistentState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.unboundedMap(UUID_CODEC, FemboyProfile.CODEC).optionalFieldOf("players", Map.of()).forGetter(FemboyPersistentState::getProfiles),
        Codec.BOOL.optionalFieldOf("enabled", true).forGetter(FemboyPersistentState::isEnabled),
        STRING_SET_CODEC.optionalFieldOf("disabled_worlds", Set.of()).forGetter(FemboyPersistentState::getDisabledWorlds)
    ).apply(instance, FemboyPersistentState::new));

    /**
     * The SavedDataType ties the id, the no-argument factory used for a fresh world and the codec
     * used to load and save together.
     */
    public static final SavedDataType<FemboyPersistentState> TYPE = new SavedDataType<>(
        Femboy_macine.id("data"),
        FemboyPersistentState::new,
        CODEC,
        DataFixTypes.LEVEL
    );

    private final Map<UUID, FemboyProfile> profiles;
    private final Set<String> disabledWorlds;
    private boolean enabled;

    public FemboyPersistentState() {
        this(new HashMap<>(), true, new HashSet<>());
    }

    public FemboyPersistentState(Map<UUID, FemboyProfile> profiles, boolean enabled, Set<String> disabledWorlds) {
        // Copies into mutable collections, because the decoded values can be immutable (for
        // example the Map.of() and Set.of() defaults), and later methods add to and remove from
        // them.
        this.profiles = new HashMap<>(profiles);
        this.enabled = enabled;
        this.disabledWorlds = new HashSet<>(disabledWorlds);
    }

    public static FemboyPersistentState get(MinecraftServer server) {
        // Always reads from the overworld, so every dimension shares one state, created with the
        // no-argument constructor when nothing is saved yet.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns the live map, which is the same object the codec reads when saving.
     */
    public Map<UUID, FemboyProfile> getProfiles() {
        return profiles;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Set<String> getDisabledWorlds() {
        return disabledWorlds;
    }

    public void setEnabled(boolean enabled) {
        // Marks the data dirty only on an actual change.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setDirty();
        }
    }

    /**
     * Players with no stored profile get FemboyProfile.EMPTY, so none of the getters below return
     * null.
     */
    public FemboyProfile getProfile(UUID playerUuid) {
        return profiles.getOrDefault(playerUuid, FemboyProfile.EMPTY);
    }

    public Optional<Integer> getForcedPercent(UUID playerUuid) {
        return getProfile(playerUuid).forcedPercent();
    }

    public Optional<Integer> getPresetPercent(UUID playerUuid) {
        return getProfile(playerUuid).presetPercent();
    }

    public Optional<Integer> getLastScannedPercent(UUID playerUuid) {
        return getProfile(playerUuid).lastScannedPercent();
    }

    public int getStyleCharge(UUID playerUuid) {
        return getProfile(playerUuid).styleCharge();
    }

    public void setForcedPercent(UUID playerUuid, int percent) {
        setProfile(playerUuid, getProfile(playerUuid).withForcedPercent(percent));
    }

    public void setPresetPercent(UUID playerUuid, int percent) {
        setProfile(playerUuid, getProfile(playerUuid).withPresetPercent(percent));
    }

    public void touchPlayerName(UUID playerUuid, String playerName) {
        setProfile(playerUuid, getProfile(playerUuid).withKnownName(playerName));
    }

    public void recordScan(UUID playerUuid, String playerName, int percent, boolean consumePreset) {
        setProfile(playerUuid, getProfile(playerUuid).recordScan(playerName, percent, consumePreset));
    }

    public void setLivePercent(UUID playerUuid, String playerName, int percent) {
        setProfile(playerUuid, getProfile(playerUuid).withKnownName(playerName).withLivePercent(percent));
    }

    /**
     * Returns whether the charge changed; an equal value skips both the write and setDirty.
     */
    public boolean setStyleCharge(UUID playerUuid, int charge) {
        FemboyProfile profile = getProfile(playerUuid);
        if (profile.styleCharge() == charge) {
            return false;
        }
        setProfile(playerUuid, profile.withStyleCharge(charge));
        return true;
    }

    public void clearPlayer(UUID playerUuid) {
        setProfile(playerUuid, getProfile(playerUuid).clearOverride());
    }

    public void clearAll() {
        profiles.clear();
        setDirty();
    }

    // 世界过滤：disabledWorlds 存维度 id，默认全启用，按需关闭。
    public boolean isWorldEnabled(ServerLevel world) {
        // Key example: the nether would be stored as "minecraft:the_nether". A world is enabled
        // unless its id is present in the set.
        return !disabledWorlds.contains(world.dimension().identifier().toString());
    }

    /**
     * Flips the dimension's membership in the disabled set and returns the new enabled state, so
     * true means the world was just re-enabled.
     */
    public boolean toggleWorld(ServerLevel world) {
        String id = world.dimension().identifier().toString();
        boolean nowEnabled;
        if (disabledWorlds.contains(id)) {
            disabledWorlds.remove(id);
            nowEnabled = true;
        } else {
            disabledWorlds.add(id);
            nowEnabled = false;
        }
        setDirty();
        return nowEnabled;
    }

    /**
     * Removing profiles that become empty keeps the saved map limited to players with data; it
     * always marks the data dirty.
     */
    private void setProfile(UUID playerUuid, FemboyProfile profile) {
        if (profile.isEmpty()) {
            profiles.remove(playerUuid);
        } else {
            profiles.put(playerUuid, profile);
        }
        setDirty();
    }
}
