// Stand-in for Minecraft's AxeItem.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's axe, this stub does not strip logs when used on them.
 */
public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, attackDamage, attackSpeed));
    }
}
