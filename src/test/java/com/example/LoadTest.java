/*
 * Checks that the mod starts. Captured stderr must show the initializer's log line and the mixin
 * being applied, and the commands must answer. It also checks that the registries link each meter
 * tier to its block and item, hold the block entity type, and contain the gear under the mod's
 * namespace.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.femboy.FemboyGear;
import com.example.femboy.FemboyMeterBlock;
import com.example.femboy.FemboyMeterTier;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path dir;

    @Test
    void modLoadsFromFabricModJsonWithItsMixinAndCommands() {
        // stderr is swapped only while the server starts, and it is restored in finally so that a
        // failed start does not leave it redirected.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        Console console;
        try {
            console = new Console(dir);
        } finally {
            System.setErr(err);
        }
        // The whole log is passed as the failure message, so a missing line shows what was printed
        // instead.
        assertTrue(log.toString().contains("Femboy Olcucu hazir."), log.toString());
        assertTrue(log.toString().contains("ArmorStandEntityAccessor from femboy_macine.mixins.json applied to net.minecraft.world.entity.decoration.ArmorStand"));
        assertTrue(console.run("femboy top").contains("Nobody has been scanned yet."));
    }

    @Test
    void registriesHoldTheMetersTheirItemsTheBlockEntityAndTheGear() throws Exception {
        // Loads the mod directly without a Console, so only the registries are exercised.
        FabricLoader.getInstance().load(dir);
        for (FemboyMeterTier tier : FemboyMeterTier.values()) {
            // The cast fails if the id of any tier's path holds a block other than a meter.
            FemboyMeterBlock block = (FemboyMeterBlock) BuiltInRegistries.BLOCK.getValue(Femboy_macine.id(tier.path()));
            assertSame(tier, block.tier());
            assertSame(block, Femboy_macine.blockFor(tier));
            assertSame(block, ((BlockItem) Femboy_macine.itemFor(tier)).getBlock());
            // Together with the lines above, this ties the tier, block, item and registry entry
            // into one identity chain.
            assertSame(Femboy_macine.itemFor(tier), BuiltInRegistries.ITEM.getValue(Femboy_macine.id(tier.path())));
        }
        assertSame(Femboy_macine.FEMBOY_METER_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Femboy_macine.id("femboy_meter")));
        // All 19 creative items must be registered under femboy_macine.
        assertEquals(19, FemboyGear.CREATIVE_ITEMS.size());
        for (var item : FemboyGear.CREATIVE_ITEMS) {
            assertEquals("femboy_macine", BuiltInRegistries.ITEM.getKey(item).namespace());
        }
        assertEquals("femboy_macine:femboy_socks", Femboy_macine.id("femboy_socks").toString());
    }
}
