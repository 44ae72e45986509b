/*
 * Registers the three meter tiers as blocks with matching block items. It also registers one block
 * entity type that all three blocks share, and a creative tab. All of this happens in static field
 * initializers, which run in declaration order when the class loads. That order puts each block
 * before its item and before the block entity type that lists the blocks. onInitialize then
 * triggers registration of the gear items, adds the meters to the vanilla redstone tab and calls
 * the register hooks of FemboyManager and FemboyWorldgen. The two EnumMaps let other code find a
 * tier's block or item without naming the individual fields.
 */
package com.example;

import com.example.femboy.FemboyConfig;
import com.example.femboy.FemboyGear;
import com.example.femboy.FemboyManager;
import com.example.femboy.FemboyMeterBlock;
import com.example.femboy.FemboyMeterBlockEntity;
import com.example.femboy.FemboyMeterTier;
import com.example.femboy.FemboyWorldgen;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Femboy_macine implements ModInitializer {

	public static final String MOD_ID = "femboy_macine";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Filled by registerBlock and registerItem as a side effect, so a tier has an entry only after
	 * its field initializer has run.
	 */
	private static final Map<FemboyMeterTier, Block> BLOCKS = new EnumMap<>(FemboyMeterTier.class);
	private static final Map<FemboyMeterTier, Item> ITEMS = new EnumMap<>(FemboyMeterTier.class);

	public static final Block BASIC_FEMBOY_METER_BLOCK = registerBlock(FemboyMeterTier.BASIC, MapColor.COLOR_MAGENTA);
	public static final Block FEMBOY_METER_BLOCK = registerBlock(FemboyMeterTier.ADVANCED, MapColor.COLOR_PINK);
	public static final Block ULTIMATE_FEMBOY_METER_BLOCK = registerBlock(FemboyMeterTier.ULTIMATE, MapColor.COLOR_PURPLE);
	public static final Item BASIC_FEMBOY_METER_ITEM = registerItem(FemboyMeterTier.BASIC, BASIC_FEMBOY_METER_BLOCK);
	public static final Item FEMBOY_METER_ITEM = registerItem(FemboyMeterTier.ADVANCED, FEMBOY_METER_BLOCK);
	public static final Item ULTIMATE_FEMBOY_METER_ITEM = registerItem(FemboyMeterTier.ULTIMATE, ULTIMATE_FEMBOY_METER_BLOCK);
	/**
	 * The three blocks passed to the builder are the ones allowed to host this block entity, so it
	 * must come after all three block fields.
	 */
	public static final BlockEntityType<FemboyMeterBlockEntity> FEMBOY_METER_BLOCK_ENTITY = Registry.register(
		BuiltInRegistries.BLOCK_ENTITY_TYPE,
		id("femboy_meter"),
		FabricBlockEntityTypeBuilder.create(
            FemboyMeterBlockEntity::new,
            BASIC_FEMBOY_METER_BLOCK,
			FEMBOY_METER_BLOCK,
			ULTIMATE_FEMBOY_METER_BLOCK
		).build()
	);

	/**
	 * The icon supplier and the displayItems lambda run later, when the tab is built, so the
	 * reference to FemboyGear.CREATIVE_ITEMS is only resolved at that point.
	 */
	public static final CreativeModeTab FEMBOY_METER_GROUP = Registry.register(
		BuiltInRegistries.CREATIVE_MODE_TAB,
			id("main"),
			FabricCreativeModeTab.builder()
					.icon(() -> new ItemStack(FEMBOY_METER_ITEM))
					.title(Component.translatable("itemGroup.femboy_macine.main"))
					.displayItems((context, entries) -> {
						entries.accept(BASIC_FEMBOY_METER_ITEM);
						entries.accept(FEMBOY_METER_ITEM);
						entries.accept(ULTIMATE_FEMBOY_METER_ITEM);
						// Gear follows the three meters, in the order of the list.
						FemboyGear.CREATIVE_ITEMS.forEach(entries::accept);
					})
					.build()
	);

	@Override
	public void onInitialize() {
		FemboyConfig.get();
		// bootstrap has an empty body; calling it forces FemboyGear's static initializers, which
		// register all of its items, to run now.
		FemboyGear.bootstrap();
		// The meters then appear in the vanilla redstone tab as well as in the mod's own tab.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.REDSTONE_BLOCKS).register(output -> {
			output.accept(BASIC_FEMBOY_METER_ITEM);
			output.accept(FEMBOY_METER_ITEM);
			output.accept(ULTIMATE_FEMBOY_METER_ITEM);
		});
		FemboyManager.register();
        FemboyWorldgen.register();
		LOGGER.info("Femboy Olcucu hazir.");
	}

	/**
	 * A tier's block and item share one identifier, tier.path() under MOD_ID, in separate
	 * registries, and the key given to setId is built from that same identifier.
	 */
	private static Block registerBlock(FemboyMeterTier tier, MapColor color) {
		Identifier identifier = id(tier.path());
		ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, identifier);
		// Hardness is 2.0 and blast resistance 6.0, and the block drops only when mined with the
		// right tool. Light level follows the LIT state: 12 when lit and 2 otherwise, so an unlit
		// meter still glows faintly.
		FemboyMeterBlock block = new FemboyMeterBlock(
			tier,
			BlockBehaviour.Properties.of()
				.setId(blockKey)
				.mapColor(color)
				.strength(2.0F, 6.0F)
				.sound(SoundType.AMETHYST)
				.requiresCorrectToolForDrops()
				.lightLevel(state -> state.getValue(FemboyMeterBlock.LIT) ? 12 : 2)
		);
		// The map holds the same instance that is registered and returned below.
		BLOCKS.put(tier, block);
		return Registry.register(BuiltInRegistries.BLOCK, identifier, block);
	}

	private static Item registerItem(FemboyMeterTier tier, Block block) {
		Identifier identifier = id(tier.path());
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, identifier);
		BlockItem item = new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix());
		ITEMS.put(tier, item);
		return Registry.register(BuiltInRegistries.ITEM, identifier, item);
	}

	/**
	 * Returns null for a tier that was never passed to registerBlock.
	 */
	public static Block blockFor(FemboyMeterTier tier) {
		return BLOCKS.get(tier);
	}

	public static Item itemFor(FemboyMeterTier tier) {
		return ITEMS.get(tier);
	}

	/**
	 * For example, id("main") gives femboy_macine:main.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

}
