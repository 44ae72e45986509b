// Stand-in for Minecraft's Team.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract String getName();

    public enum Visibility {
        ALWAYS, NEVER
    }
}
