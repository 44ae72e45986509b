// Stand-in for Minecraft's NameAndId.
package net.minecraft.server.players;

import com.mojang.authlib.*;
import java.util.*;

public record NameAndId(UUID id, String name) {
    public NameAndId(GameProfile profile) { this(profile.id(), profile.name()); }
}
