/*
 * Declares two recoloured sets of netherite armour and tools, plus socks worn as boots. Each is a
 * static field that registers itself with the item registry when the class initializes. The three
 * armour materials share netherite stats and one repair tag, and differ only in the equipment
 * asset that decides their look. Every item is built from baseSettings, which gives it an id
 * matching its registry name and makes it fire-resistant. CREATIVE_ITEMS feeds the mod's creative
 * tab, and the static predicates let other code classify an item by its registry path or by
 * identity.
 */
package com.example.femboy;

import com.example.Femboy_macine;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.level.ItemLike;

public final class FemboyGear {

    /**
     * Item tag naming the repair ingredients for all three armour materials; its members are
     * defined by tag data, not in code.
     */
    public static final TagKey<Item> REPAIRS_FEMBOY_NETHERITE =
        TagKey.create(Registries.ITEM, Femboy_macine.id("repairs_femboy_netherite"));

    /**
     * Equipment asset keys select the model and textures drawn when the armour is worn.
     */
    private static final ResourceKey<EquipmentAsset> PINK_NETHERITE_ASSET =
            ResourceKey.create(EquipmentAssets.ROOT_ID, Femboy_macine.id("pink_netherite"));
    private static final ResourceKey<EquipmentAsset> LIGHT_BLUE_NETHERITE_ASSET =
            ResourceKey.create(EquipmentAssets.ROOT_ID, Femboy_macine.id("light_blue_netherite"));
    private static final ResourceKey<EquipmentAsset> FEMBOY_SOCKS_ASSET =
        ResourceKey.create(EquipmentAssets.ROOT_ID, Femboy_macine.id("femboy_socks"));

    /**
     * These must be initialized before the armour fields below that read them, which the field
     * order ensures.
     */
    private static final ArmorMaterial PINK_NETHERITE_ARMOR = armorMaterial(PINK_NETHERITE_ASSET);
    private static final ArmorMaterial LIGHT_BLUE_NETHERITE_ARMOR = armorMaterial(LIGHT_BLUE_NETHERITE_ASSET);
    private static final ArmorMaterial FEMBOY_SOCKS_ARMOR = armorMaterial(FEMBOY_SOCKS_ASSET);

    public static final Item PINK_NETHERITE_HELMET = registerArmor("pink_netherite_helmet", PINK_NETHERITE_ARMOR, ArmorType.HELMET);
    public static final Item PINK_NETHERITE_CHESTPLATE = registerArmor("pink_netherite_chestplate", PINK_NETHERITE_ARMOR, ArmorType.CHESTPLATE);
    public static final Item PINK_NETHERITE_LEGGINGS = registerArmor("pink_netherite_leggings", PINK_NETHERITE_ARMOR, ArmorType.LEGGINGS);
    public static final Item PINK_NETHERITE_BOOTS = registerArmor("pink_netherite_boots", PINK_NETHERITE_ARMOR, ArmorType.BOOTS);
    /**
     * Swords and pickaxes are plain Items configured through Properties.sword and
     * Properties.pickaxe. Axes, shovels and hoes use their dedicated classes, which also carry
     * block-use actions such as stripping, path-making and tilling. In each case the two floats
     * are the attack damage bonus and the attack speed modifier.
     */
    public static final Item PINK_NETHERITE_SWORD = register("pink_netherite_sword", new Item(
            toolSettings("pink_netherite_sword").sword(ToolMaterial.NETHERITE, 3.0F, -2.4F)));
    public static final Item PINK_NETHERITE_PICKAXE = register("pink_netherite_pickaxe", new Item(
            toolSettings("pink_netherite_pickaxe").pickaxe(ToolMaterial.NETHERITE, 1.0F, -2.8F)));
    public static final Item PINK_NETHERITE_AXE = register("pink_netherite_axe", new AxeItem(
            ToolMaterial.NETHERITE, 5.0F, -3.0F, toolSettings("pink_netherite_axe")));
    public static final Item PINK_NETHERITE_SHOVEL = register("pink_netherite_shovel", new ShovelItem(
            ToolMaterial.NETHERITE, 1.5F, -3.0F, toolSettings("pink_netherite_shovel")));
    public static final Item PINK_NETHERITE_HOE = register("pink_netherite_hoe", new HoeItem(
            ToolMaterial.NETHERITE, -4.0F, 0.0F, toolSettings("pink_netherite_hoe")));

    public static final Item LIGHT_BLUE_NETHERITE_HELMET = registerArmor("light_blue_netherite_helmet", LIGHT_BLUE_NETHERITE_ARMOR, ArmorType.HELMET);
    public static final Item LIGHT_BLUE_NETHERITE_CHESTPLATE = registerArmor("light_blue_netherite_chestplate", LIGHT_BLUE_NETHERITE_ARMOR, ArmorType.CHESTPLATE);
    public static final Item LIGHT_BLUE_NETHERITE_LEGGINGS = registerArmor("light_blue_netherite_leggings", LIGHT_BLUE_NETHERITE_ARMOR, ArmorType.LEGGINGS);
    public static final Item LIGHT_BLUE_NETHERITE_BOOTS = registerArmor("light_blue_netherite_boots", LIGHT_BLUE_NETHERITE_ARMOR, ArmorType.BOOTS);
    public static final Item LIGHT_BLUE_NETHERITE_SWORD = register("light_blue_netherite_sword", new Item(
            toolSettings("light_blue_netherite_sword").sword(ToolMaterial.NETHERITE, 3.0F, -2.4F)));
    public static final Item LIGHT_BLUE_NETHERITE_PICKAXE = register("light_blue_netherite_pickaxe", new Item(
            toolSettings("light_blue_netherite_pickaxe").pickaxe(ToolMaterial.NETHERITE, 1.0F, -2.8F)));
    public static final Item LIGHT_BLUE_NETHERITE_AXE = register("light_blue_netherite_axe", new AxeItem(
            ToolMaterial.NETHERITE, 5.0F, -3.0F, toolSettings("light_blue_netherite_axe")));
    public static final Item LIGHT_BLUE_NETHERITE_SHOVEL = register("light_blue_netherite_shovel", new ShovelItem(
            ToolMaterial.NETHERITE, 1.5F, -3.0F, toolSettings("light_blue_netherite_shovel")));
    public static final Item LIGHT_BLUE_NETHERITE_HOE = register("light_blue_netherite_hoe", new HoeItem(
            ToolMaterial.NETHERITE, -4.0F, 0.0F, toolSettings("light_blue_netherite_hoe")));

    /**
     * The socks use the same netherite-based material stats as the coloured boots, so they give
     * the same protection and durability; only their asset differs.
     */
    public static final Item FEMBOY_SOCKS = registerArmor("femboy_socks", FEMBOY_SOCKS_ARMOR, ArmorType.BOOTS);

    /**
     * Immutable, and this order is the order in which the items appear in the creative tab after
     * the meters.
     */
    public static final List<Item> CREATIVE_ITEMS = List.of(
            PINK_NETHERITE_HELMET,
            PINK_NETHERITE_CHESTPLATE,
            PINK_NETHERITE_LEGGINGS,
            PINK_NETHERITE_BOOTS,
            PINK_NETHERITE_SWORD,
            PINK_NETHERITE_PICKAXE,
            PINK_NETHERITE_AXE,
            PINK_NETHERITE_SHOVEL,
            PINK_NETHERITE_HOE,
            LIGHT_BLUE_NETHERITE_HELMET,
            LIGHT_BLUE_NETHERITE_CHESTPLATE,
            LIGHT_BLUE_NETHERITE_LEGGINGS,
            LIGHT_BLUE_NETHERITE_BOOTS,
            LIGHT_BLUE_NETHERITE_SWORD,
            LIGHT_BLUE_NETHERITE_PICKAXE,
            LIGHT_BLUE_NETHERITE_AXE,
            LIGHT_BLUE_NETHERITE_SHOVEL,
            LIGHT_BLUE_NETHERITE_HOE,
            FEMBOY_SOCKS
    );

    private FemboyGear() {
    }

    /**
     * The empty body is enough: calling it triggers the static initialization above.
     */
    public static void bootstrap() {
    }

    /**
     * Durability, enchantability, toughness and knockback resistance are copied from vanilla
     * netherite, while the defense values are given explicitly through makeDefense. The equip
     * sound is netherite's.
     */
    private static ArmorMaterial armorMaterial(ResourceKey<EquipmentAsset> assetKey) {
        return new ArmorMaterial(
                ArmorMaterials.NETHERITE.durability(),
                ArmorMaterials.makeDefense(3, 6, 8, 3, 11),
                ArmorMaterials.NETHERITE.enchantmentValue(),
                netheriteEquipSound(),
                ArmorMaterials.NETHERITE.toughness(),
                ArmorMaterials.NETHERITE.knockbackResistance(),
                REPAIRS_FEMBOY_NETHERITE,
                assetKey
        );
    }

    private static Holder<SoundEvent> netheriteEquipSound() {
        return SoundEvents.ARMOR_EQUIP_NETHERITE;
    }

    /**
     * Returns baseSettings unchanged; the callers add the tool-specific properties.
     */
    private static Item.Properties toolSettings(String path) {
        return baseSettings(path);
    }

    /**
     * Durability per piece is the material's base durability scaled by the armour type, so helmet,
     * chestplate, leggings and boots of one material each get a different maximum.
     */
    private static Item registerArmor(String path, ArmorMaterial material, ArmorType type) {
        Item.Properties settings = baseSettings(path)
                .humanoidArmor(material, type)
                .durability(type.getDurability(material.durability()));
        return register(path, new Item(settings));
    }

    /**
     * setId must name the same identifier the item is later registered under. Here and in register
     * both come from Femboy_macine.id(path), so callers must pass the identical path string to
     * both. fireResistant keeps dropped items from burning in fire or lava.
     */
    private static Item.Properties baseSettings(String path) {
        Identifier id = Femboy_macine.id(path);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
        return new Item.Properties()
                .setId(itemKey)
                .fireResistant();
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Femboy_macine.id(path), item);
    }

    /**
     * Matches on the path only and ignores the namespace, so any item whose path starts with
     * either prefix counts. For example, pink_netherite_sword gives true, while vanilla
     * netherite_sword and femboy_socks give false.
     */
    public static boolean isDyedNetherite(ItemLike itemConvertible) {
        String path = BuiltInRegistries.ITEM.getKey(itemConvertible.asItem()).getPath();
        return path.startsWith("pink_netherite_") || path.startsWith("light_blue_netherite_");
    }

    public static boolean isPinkNetherite(ItemLike itemConvertible) {
        return BuiltInRegistries.ITEM.getKey(itemConvertible.asItem()).getPath().startsWith("pink_netherite_");
    }

    public static boolean isLightBlueNetherite(ItemLike itemConvertible) {
        return BuiltInRegistries.ITEM.getKey(itemConvertible.asItem()).getPath().startsWith("light_blue_netherite_");
    }

    /**
     * Identity check against the single registered socks instance.
     */
    public static boolean isFemboySocks(ItemLike itemConvertible) {
        return itemConvertible.asItem() == FEMBOY_SOCKS;
    }

    /**
     * True only for the nine vanilla netherite armour and tool items, compared by identity.
     */
    public static boolean isDyeRecipeBase(ItemLike itemConvertible) {
        Item item = itemConvertible.asItem();
        return item == Items.NETHERITE_HELMET
                || item == Items.NETHERITE_CHESTPLATE
                || item == Items.NETHERITE_LEGGINGS
                || item == Items.NETHERITE_BOOTS
                || item == Items.NETHERITE_SWORD
                || item == Items.NETHERITE_PICKAXE
                || item == Items.NETHERITE_AXE
                || item == Items.NETHERITE_SHOVEL
                || item == Items.NETHERITE_HOE;
    }
}
