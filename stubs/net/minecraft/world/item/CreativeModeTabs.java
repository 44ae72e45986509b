// Stand-in for Minecraft's CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("redstone_blocks"));

    static {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, REDSTONE_BLOCKS.identifier(), CreativeModeTab.builder()
            .title(Component.literal("Redstone Blocks"))
            .icon(() -> new ItemStack(Items.REDSTONE))
            .displayItems((parameters, output) -> output.accept(Items.REDSTONE))
            .build());
    }

    public static void bootstrap() { }
}
