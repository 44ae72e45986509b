// Stand-in for Minecraft's AdvancementHolder.
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;

/**
 * Holds the criteria and title itself, unlike Minecraft's holder of an id and an Advancement.
 */
public record AdvancementHolder(Identifier id, List<String> criteria, Component title) {
}
