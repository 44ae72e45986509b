/*
 * Mixin accessor that lets code cast an ArmorStand to this interface and invoke its setMarker
 * method.
 */
package com.example.mixin;

import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ArmorStand.class)
public interface ArmorStandEntityAccessor {

    /**
     * The prefixed name keeps the added method from clashing with methods already declared on
     * ArmorStand.
     */
    @Invoker("setMarker")
    void femboyMacine$setMarker(boolean marker);
}
