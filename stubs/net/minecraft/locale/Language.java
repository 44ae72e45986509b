// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.loader.api.*;
import net.minecraft.network.chat.*;

public final class Language {
    private static Map<String, String> table;

    /** The key's English text with %s and %1$s filled in; the key itself when it has none. */
    public static String format(String key, Object[] args) {
        if (table == null) {
            table = new HashMap<>();
            for (String id : FabricLoader.getInstance().getModIds()) {
                for (Path file : FabricLoader.getInstance().findResources("assets/" + id + "/lang/en_us.json")) {
                    try {
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                            .forEach(entry -> table.put(entry.getKey(), entry.getValue().getAsString()));
                    } catch (IOException e) { throw new UncheckedIOException(e); }
                }
            }
        }
        String pattern = table.getOrDefault(key, key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            // String.format also accepts %d and other specifiers, which Minecraft's translatable
            // text rejects, keeping only %s, %1$s and %%.
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) { return pattern; }
    }
}
