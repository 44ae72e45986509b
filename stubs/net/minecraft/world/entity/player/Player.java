// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;

    protected Player(Level level, GameProfile profile) {
        super("player", level, 1.8F);
        this.profile = profile;
        this.uuid = profile.id();
    }

    public GameProfile getGameProfile() { return profile; }
    public String getScoreboardName() { return profile.name(); }

    @Override
    public float getBbHeight() { return isShiftKeyDown() ? 1.5F : super.getBbHeight(); }

    @Override
    public boolean isSpectator() { return hasFlag("spectator"); }
    public void setSpectator(boolean spectator) { flag("spectator", spectator); }
    /**
     * A plain flag here, where the game reports scoping while a spyglass is in use.
     */
    public boolean isScoping() { return hasFlag("scoping"); }
    public void setScoping(boolean scoping) { flag("scoping", scoping); }
}
