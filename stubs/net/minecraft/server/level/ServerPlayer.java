// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.player.*;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.advancements = new PlayerAdvancements(server, this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    /**
     * The text only goes to the server log here, while Minecraft sends it to the player's client.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        server.log("[to " + getScoreboardName() + (overlay ? ", action bar" : "") + "] " + message.getString());
    }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public void teleportTo(ServerLevel level, double x, double y, double z) {
        level().removeEntity(this);
        setPos(x, y, z);
        level.addFreshEntity(this);
    }
}
