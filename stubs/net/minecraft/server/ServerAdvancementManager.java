// Stand-in for Minecraft's ServerAdvancementManager.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.fabricmc.loader.api.*;
import net.minecraft.advancements.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager() throws IOException {
        for (String namespace : FabricLoader.getInstance().getModIds()) {
            for (Path dir : FabricLoader.getInstance().findResources("data/" + namespace + "/advancement")) {
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/').replaceFirst("\\.json$", "");
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        // A file without display fails here with a NullPointerException, while
                        // Minecraft accepts advancements that have no display.
                        JsonElement title = json.getAsJsonObject("display").get("title");
                        Identifier id = Identifier.fromNamespaceAndPath(namespace, path);
                        advancements.put(id, new AdvancementHolder(id, List.copyOf(json.getAsJsonObject("criteria").keySet()),
                            title.isJsonObject() ? Component.translatable(title.getAsJsonObject().get("translate").getAsString()) : Component.literal(title.getAsString())));
                    }
                }
            }
        }
    }

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
}
