// Stand-in for Minecraft's PlayerTeam.
package net.minecraft.world.scores;

import java.util.*;
import net.minecraft.*;
import net.minecraft.network.chat.*;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    /**
     * Starts as WHITE here; Minecraft's PlayerTeam starts as RESET.
     */
    private ChatFormatting color = ChatFormatting.WHITE;
    private Component prefix = Component.empty();
    private Component suffix = Component.empty();
    private Visibility nameTagVisibility = Visibility.ALWAYS;
    /**
     * Built without a Scoreboard, so the setters notify nothing, unlike Minecraft's.
     */
    public PlayerTeam(String name) { this.name = name; }

    @Override
    public String getName() { return name; }
    public Collection<String> getPlayers() { return players; }
    public void setColor(ChatFormatting color) { this.color = color; }
    public void setPlayerPrefix(Component prefix) { this.prefix = prefix; }
    public void setPlayerSuffix(Component suffix) { this.suffix = suffix; }
    public void setNameTagVisibility(Visibility visibility) { this.nameTagVisibility = visibility; }

    /** The name as the tab list shows it. */
    public String format(String playerName) { return prefix.getString() + playerName + suffix.getString(); }

    @Override
    public String toString() {
        return name + " " + color + " name tags " + nameTagVisibility + " players " + players + " prefix '" + prefix.getString() + "'";
    }
}
