// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item REDSTONE = register("redstone");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item PINK_DYE = register("pink_dye");
    public static final Item MAGENTA_DYE = register("magenta_dye");
    public static final Item LIGHT_BLUE_DYE = register("light_blue_dye");
    public static final Item PINK_WOOL = register("pink_wool");
    public static final Item PINK_PETALS = register("pink_petals");
    public static final Item CHERRY_SAPLING = register("cherry_sapling");
    public static final Item PEONY = register("peony");
    public static final Item ALLIUM = register("allium");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item END_ROD = register("end_rod");
    public static final Item SPYGLASS = register("spyglass");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item GLOW_INK_SAC = register("glow_ink_sac");
    public static final Item NETHERITE_SWORD = register("netherite_sword");
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe");
    public static final Item NETHERITE_AXE = register("netherite_axe");
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel");
    public static final Item NETHERITE_HOE = register("netherite_hoe");
    public static final Item CROSSBOW = register("crossbow");
    public static final Item MACE = register("mace");
    public static final Item TRIDENT = register("trident");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item SHIELD = register("shield");
    public static final Item BOW = register("bow");
    public static final Item ELYTRA = register("elytra");
    public static final Item LEATHER_HELMET = register("leather_helmet");
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate");
    public static final Item LEATHER_LEGGINGS = register("leather_leggings");
    public static final Item LEATHER_BOOTS = register("leather_boots");
    public static final Item NETHERITE_HELMET = register("netherite_helmet");
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate");
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings");
    public static final Item NETHERITE_BOOTS = register("netherite_boots");
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet");
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate");
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings");
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots");
    public static void bootstrap() { }

    private static Item register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Every item gets bare properties, so none has durability, attack stats or armor, unlike
        // Minecraft, where the netherite sword, for one, carries sword stats and fire resistance.
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
