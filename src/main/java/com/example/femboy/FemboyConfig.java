package com.example.femboy;

import com.example.Femboy_macine;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read from config/femboy_macine.json. A missing file is written with these defaults, and
 * a field missing from the file keeps its default. Empty message lists mean the translated texts
 * are used.
 */
public class FemboyConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static FemboyConfig instance;

    public int scanCooldownTicks = 200;
    public List<String> customScanMessages = new ArrayList<>();
    public List<String> customReadyMessages = new ArrayList<>();
    public List<String> customResultTemplates = new ArrayList<>();
    public List<String> customRareTemplates = new ArrayList<>();
    public boolean enableTabPrefix = true;
    public boolean enableFloatingLabel = true;
    public boolean enableChatBadge = true;
    public boolean enableRainbowParticles = true;
    public boolean enableRareEvents = true;
    public double rareEventChance = 0.02D;
    public boolean enableRedstoneOutput = true;
    public int leaderboardSize = 10;

    public static FemboyConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public static void reload() {
        instance = load();
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(Femboy_macine.MOD_ID + ".json");
    }

    /**
     * A file that cannot be read or parsed leaves the defaults in force and is not overwritten.
     */
    private static FemboyConfig load() {
        Path path = path();
        try {
            if (Files.notExists(path)) {
                FemboyConfig defaults = new FemboyConfig();
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(defaults));
                return defaults;
            }
            FemboyConfig loaded = GSON.fromJson(Files.readString(path), FemboyConfig.class);
            return loaded == null ? new FemboyConfig() : loaded;
        } catch (IOException | JsonParseException e) {
            Femboy_macine.LOGGER.error("Could not read {}, using the defaults", path, e);
            return new FemboyConfig();
        }
    }
}
