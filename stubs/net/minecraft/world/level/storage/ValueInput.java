// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import com.google.gson.*;

public record ValueInput(JsonObject json) {
    public String getStringOr(String key, String fallback) { return json.has(key) ? json.get(key).getAsString() : fallback; }
    public int getIntOr(String key, int fallback) { return json.has(key) ? json.get(key).getAsInt() : fallback; }
}
