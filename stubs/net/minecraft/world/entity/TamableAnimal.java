// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.level.*;

public abstract class TamableAnimal extends LivingEntity {
    protected TamableAnimal(String type, Level level, float height) { super(type, level, height); }
    public boolean isTame() { return hasFlag("tame"); }
    public void setTame(boolean tame) { flag("tame", tame); }
}
