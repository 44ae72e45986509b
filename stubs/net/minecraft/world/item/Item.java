// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.equipment.*;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
    protected final Properties properties;
    public Item(Properties properties) { this.properties = properties; }

    @Override
    public Item asItem() { return this; }
    /**
     * The prefix is always item., even when useBlockDescriptionPrefix was called, unlike
     * Minecraft, where that flag gives the block. prefix.
     */
    public String getDescriptionId() { return "item." + properties.id.identifier().namespace() + "." + properties.id.identifier().getPath(); }
    public Component getName() { return Component.translatable(getDescriptionId()); }
    public Properties properties() { return properties; }

    public static class Properties {
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;
        private boolean fireResistant;
        private int durability;
        private ArmorMaterial armor;
        private ArmorType armorType;
        private float attackDamage;
        private float attackSpeed;
        private TagKey<Item> repairItems;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockDescriptionPrefix = true;
            return this;
        }

        public boolean usesBlockDescriptionPrefix() { return blockDescriptionPrefix; }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public Properties durability(int durability) {
            this.durability = durability;
            return this;
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, attackDamage, attackSpeed); }
        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, attackDamage, attackSpeed); }

        /** A hand does 1 damage at 4 attacks a second; the material and the tool add to both. */
        Properties tool(ToolMaterial material, float attackDamage, float attackSpeed) {
            // Material speed and enchantment value are ignored here, unlike Minecraft, which also
            // sets mining speed, mineable blocks and enchantability from the material.
            this.durability = material.durability();
            this.attackDamage = 1.0F + material.attackDamageBonus() + attackDamage;
            this.attackSpeed = 4.0F + attackSpeed;
            this.repairItems = material.repairItems();
            return this;
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            this.armor = material;
            this.armorType = type;
            this.durability = type.getDurability(material.durability());
            this.repairItems = material.repairIngredient();
            return this;
        }

        public TagKey<Item> repairItems() { return repairItems; }

        @Override
        public String toString() {
            String stats = "durability " + durability + (fireResistant ? ", fire resistant" : "");
            if (armor != null) {
                stats += ", " + armorType + " defense " + armor.defense().get(armorType) + ", toughness " + armor.toughness()
                    + ", knockback resistance " + armor.knockbackResistance() + ", equipment asset " + armor.assetId().identifier();
            }
            if (attackSpeed > 0) {
                stats += String.format(", attack damage %.1f, attack speed %.1f", attackDamage, attackSpeed);
            }
            return stats + (repairItems == null ? "" : ", repaired with #" + repairItems.location());
        }
    }
}
