// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.util.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = new RandomSource();
    protected LivingEntity(String type, Level level, float height) { super(type, level, height); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    /**
     * This always replaces any existing instance and returns true; Minecraft merges it with an
     * existing instance of the effect and may refuse it.
     */
    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public void removeAllEffects() { effects.clear(); }
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return effects; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public boolean isFallFlying() { return hasFlag("gliding"); }
    public void setFallFlying(boolean gliding) { flag("gliding", gliding); }
    public RandomSource getRandom() { return random; }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
    }
}
