/*
 * Immutable per-player state: an optional forced percent, a one-time preset, the last shown
 * percent, the last known name, a style charge and a scan count. Each with-method and recordScan
 * returns a new copy with only the named fields changed, so callers must store the returned value.
 * CODEC maps the record to snake_case keys for saving, and isEmpty decides whether a profile holds
 * anything besides a name.
 */
package com.example.femboy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * One player's saved state. Every field is optional in the saved form, so older data loads with
 * the defaults.
 */
public record FemboyProfile(
    Optional<Integer> forcedPercent,
    Optional<Integer> presetPercent,
    Optional<Integer> lastScannedPercent,
    String lastKnownName,
    int styleCharge,
    int totalScans
) {
    /**
     * The three percents use optionalFieldOf without a default, so a missing key decodes to
     * Optional.empty(). The other three fields fall back to "", 0 and 0. The group order must
     * match the constructor's parameter order, because apply passes the decoded values to
     * FemboyProfile::new by position.
     */
    public static final Codec<FemboyProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.optionalFieldOf("forced_percent").forGetter(FemboyProfile::forcedPercent),
        Codec.INT.optionalFieldOf("preset_percent").forGetter(FemboyProfile::presetPercent),
        Codec.INT.optionalFieldOf("last_scanned_percent").forGetter(FemboyProfile::lastScannedPercent),
        Codec.STRING.optionalFieldOf("last_known_name", "").forGetter(FemboyProfile::lastKnownName),
        Codec.INT.optionalFieldOf("style_charge", 0).forGetter(FemboyProfile::styleCharge),
        Codec.INT.optionalFieldOf("total_scans", 0).forGetter(FemboyProfile::totalScans)
    ).apply(instance, FemboyProfile::new));

    /**
     * Equal to what CODEC decodes from an object with no keys, and isEmpty is true for it.
     */
    public static final FemboyProfile EMPTY = new FemboyProfile(Optional.empty(), Optional.empty(), Optional.empty(), "", 0, 0);

    /**
     * Any int is stored as given. This record does no range check, and the preset is left
     * untouched.
     */
    public FemboyProfile withForcedPercent(int percent) {
        return new FemboyProfile(Optional.of(percent), presetPercent, lastScannedPercent, lastKnownName, styleCharge, totalScans);
    }

    public FemboyProfile withPresetPercent(int percent) {
        return new FemboyProfile(forcedPercent, Optional.of(percent), lastScannedPercent, lastKnownName, styleCharge, totalScans);
    }

    /**
     * Only the name changes, and isEmpty ignores the name.
     */
    public FemboyProfile withKnownName(String name) {
        return new FemboyProfile(forcedPercent, presetPercent, lastScannedPercent, name, styleCharge, totalScans);
    }

    /**
     * Replaces the last percent without counting a scan.
     */
    public FemboyProfile withLivePercent(int percent) {
        // Unlike recordScan, this also keeps the name and the preset.
        return new FemboyProfile(forcedPercent, presetPercent, Optional.of(percent), lastKnownName, styleCharge, totalScans);
    }

    /**
     * Replaces the charge rather than adding to it.
     */
    public FemboyProfile withStyleCharge(int charge) {
        return new FemboyProfile(forcedPercent, presetPercent, lastScannedPercent, lastKnownName, charge, totalScans);
    }

    /**
     * Always sets the last percent and name and adds one scan, while the forced value is kept. For
     * example, with totalScans 2, preset 70 and consumePreset true, the result has totalScans 3
     * and no preset, so the next scan falls back to the forced value.
     */
    public FemboyProfile recordScan(String name, int percent, boolean consumePreset) {
        return new FemboyProfile(forcedPercent, consumePreset ? Optional.empty() : presetPercent, Optional.of(percent), name, styleCharge, totalScans + 1);
    }

    /**
     * Drops the forced value, the preset and the last scan. The scan count and style charge stay.
     */
    public FemboyProfile clearOverride() {
        // The name also stays, so the result is empty only if the charge and scan count are both
        // 0.
        return new FemboyProfile(Optional.empty(), Optional.empty(), Optional.empty(), lastKnownName, styleCharge, totalScans);
    }

    /**
     * A name alone is not worth saving.
     */
    public boolean isEmpty() {
        // For example, a profile holding only the name "Alice" is empty, while one with totalScans
        // 1 and nothing else is not.
        return forcedPercent.isEmpty() && presetPercent.isEmpty() && lastScannedPercent.isEmpty() && styleCharge == 0 && totalScans == 0;
    }
}
