// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.*;

public final class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = of("happy_villager");
    public static final SimpleParticleType HEART = of("heart");
    public static final SimpleParticleType END_ROD = of("end_rod");
    public static final SimpleParticleType WAX_ON = of("wax_on");
    public static final SimpleParticleType FIREWORK = of("firework");
    /**
     * Makes unregistered records; Minecraft registers each particle type.
     */
    private static SimpleParticleType of(String name) { return new SimpleParticleType(Identifier.withDefaultNamespace(name)); }
}
