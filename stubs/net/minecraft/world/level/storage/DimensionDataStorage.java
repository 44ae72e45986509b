// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.storage;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
    public DimensionDataStorage(Path dir) { this.dir = dir; }
    private Path file(Identifier id) { return dir.resolve(id.namespace()).resolve(id.getPath() + ".json"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, key -> {
            Path file = file(type.id());
            try {
                // Reads plain JSON and ignores the type's DataFixTypes, unlike Minecraft, which
                // stores compressed NBT .dat files and upgrades them on load.
                return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
            } catch (IOException e) { throw new IllegalStateException("Could not read " + file, e); }
        });
    }

    @SuppressWarnings("unchecked")
    public void saveAll() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                Path file = file(entry.getKey().id());
                Files.createDirectories(file.getParent());
                Files.writeString(file, ((SavedDataType<SavedData>) entry.getKey()).codec().encode(entry.getValue()).toString());
                entry.getValue().setDirty(false);
            }
        }
    }
}
