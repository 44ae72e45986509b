// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.loader.api.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier identifier, T value) {
        if (registry.byId.putIfAbsent(identifier, value) != null) {
            throw new IllegalStateException("Duplicate registration " + identifier + " in " + registry.key.identifier());
        }
        registry.ids.put(value, identifier);
        return value;
    }

    public Identifier getKey(T value) { return ids.get(value); }
    public T getValue(Identifier identifier) { return byId.get(identifier); }

    /** The values the tag's data file lists, from every mod that ships one. */
    public List<T> getTag(TagKey<T> tag) {
        List<T> values = new ArrayList<>();
        String file = "data/" + tag.location().namespace() + "/tags/" + key.identifier().getPath() + "/" + tag.location().getPath() + ".json";
        // Reads the files again on each call and takes a #-prefixed entry as a plain id, whereas
        // Minecraft loads tags once with data packs and expands nested #tags.
        for (Path path : FabricLoader.getInstance().findResources(file)) {
            try {
                JsonParser.parseString(Files.readString(path)).getAsJsonObject().getAsJsonArray("values")
                    .forEach(id -> values.add(getValue(Identifier.parse(id.getAsString()))));
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return values;
    }
}
