// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player) {
        this.server = server;
        this.level = level;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public ServerPlayer getPlayer() { return player; }

    /** A player's reply also goes to the server log when the command asks for it, as an operator would see it. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        if (player == null) {
            server.log(text.getString());
            return;
        }
        player.sendSystemMessage(text, false);
        // Logs every such reply here, where the game broadcasts to operators and checks the
        // logAdminCommands rule.
        if (allowLogging) {
            server.log("[" + player.getScoreboardName() + ": " + text.getString() + "]");
        }
    }

    public void sendFailure(Component message) {
        if (player == null) {
            server.log(message.getString());
        } else {
            // Sent unstyled here, where the game colours failures red.
            player.sendSystemMessage(message, false);
        }
    }
}
