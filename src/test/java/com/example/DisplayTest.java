/*
 * Checks what players see. This covers the creative tabs; the team prefix and floating label that
 * follow a scanned player, and how switches, leaving and reset remove them; the config flags that
 * disable displays; and the chat badge. It also checks live percent changes from pink items,
 * effects at 100, regeneration from socks, seeded world generation of meters, and gear stats with
 * their asset files.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.femboy.FemboyGear;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisplayTest {
    /**
     * Forces Alice to 60 and waits 61 ticks, enough for an advanced meter to finish scanning and
     * show the result.
     */
    private static final String SCANNED = "join Alice;femboy set Alice 60;" + Console.METER + "tick 61;";

    @TempDir
    Path dir;

    @Test
    void theModsTabAndTheRedstoneTabListTheMeters() {
        Console console = new Console(dir);
        String tab = console.run("show tab femboy_macine:main");
        assertTrue(tab.startsWith("tab femboy_macine:main 'Femboy Meters' icon femboy_macine:femboy_meter\n  femboy_macine:basic_femboy_meter 'Basic Femboy Meter'\n  femboy_macine:femboy_meter"));
        // 23 lines means the header line plus 22 item lines.
        assertEquals(23, tab.split("\n").length);
        assertTrue(tab.endsWith("femboy_macine:femboy_socks 'Femboy Socks'\n"));
        // The redstone tab ends with the three meters in tier order.
        assertTrue(console.run("show tab minecraft:redstone_blocks").endsWith("basic_femboy_meter 'Basic Femboy Meter'\n  femboy_macine:femboy_meter 'Femboy Meter'\n  femboy_macine:ultimate_femboy_meter 'Ultimate Femboy Meter'\n"));
    }

    @Test
    void aScannedPlayerHasATabPrefixAndAFollowingLabelUntilCleared() {
        Console console = new Console(dir);
        // Alice joins team mine first, so the test shows that a scan moves her into her own
        // prefixed team. The teleport to 5 70 5 and one tick let the label follow her.
        console.run("team add mine;team join mine Alice;" + SCANNED + "op Alice;tp Alice 5 70 5;tick 1");
        String teams = console.run("show teams");
        // Team mine keeps its settings but is left empty.
        assertTrue(teams.contains("team mine WHITE name tags ALWAYS players []") && teams.contains("team femboy_10920508d5 WHITE name tags ALWAYS players [Alice] prefix '[%60] '"));
        assertTrue(teams.endsWith("tab list: [%60] Alice\n"));
        // The label sits 1.92 above her feet at y 70, giving 71.92.
        assertTrue(console.run("show entities").contains("at 5.00 71.92 5.00 in minecraft:overworld named '%60 Femboy' tags [femboy_macine_player_label]"));
        console.run("tp Alice 0 64 0 minecraft:the_nether;tick 1");
        assertTrue(console.run("show entities").contains("in minecraft:the_nether named '%60 Femboy'"));
        // Turning off only the nether, where Alice now is, removes both her prefix and her label.
        console.run("execute as Alice run femboy worldtoggle;tick 1");
        assertEquals("tab list: Alice\n", console.run("show teams").replaceAll("team mine.*\n", ""));
        assertFalse(console.run("show entities").contains("player_label"));
        // With the nether back on but the global switch off, the displays stay gone.
        console.run("execute as Alice run femboy worldtoggle;femboy toggle;tick 1");
        assertFalse(console.run("show entities;show teams").matches("(?s).*(player_label|%60\\] Alice).*"));
        // Leaving the server removes her label even with the meters on.
        console.run("femboy toggle;tick 1;leave Alice;tick 1");
        assertFalse(console.run("show entities").contains("player_label"));
        // After the restart, the meter's hologram is still present from saved data but no player
        // label is.
        String saved = console.run("join Alice;tick 1;restart;show entities");
        assertTrue(saved.contains("meter_hologram") && !saved.contains("player_label"));
        console.run("tick 1");
        // One tick after the restart, the leftover hologram is gone too.
        assertEquals("", console.run("show entities"));
        console.run("join Alice;femboy reset Alice;tick 1");
        // A reset removes the prefix again.
        assertEquals("tab list: Alice\n", console.run("show teams").replaceAll("team mine.*\n", ""));
    }

    @Test
    void eachDisplayCanBeSwitchedOff() {
        // Both displays are off. Team mine keeps Alice with an empty prefix, and after 141 ticks
        // in total the meter's hologram is gone as well, so no entities remain.
        Console console = new Console(dir, "{\"enableTabPrefix\": false, \"enableFloatingLabel\": false}");
        console.run("team add mine;team join mine Alice;" + SCANNED + "tick 80");
        assertEquals("team mine WHITE name tags ALWAYS players [Alice] prefix ''\ntab list: Alice\n", console.run("show teams"));
        assertEquals("", console.run("show entities"));
    }

    @Test
    void chatFromAScannedPlayerCarriesTheBadge() {
        Console console = new Console(dir);
        assertEquals("<Alice> hi\n", console.run("join Alice;chat Alice hi").replaceFirst(".*\n", ""));
        // The badge "[%60] " is placed before the message text, inside the chat line.
        assertEquals("<Alice> [%60] hi\n", console.run(SCANNED + "chat Alice hi").replaceAll("(?s).*\n(?=<Alice>)", ""));
    }

    @Test
    void holdingAPinkItemRaisesTheLivePercentOfAnAutomaticPlayerOnly() {
        Console console = new Console(dir);
        // voiddoom has no forced value, so the reading is automatic. The first printed percent is
        // the scanned value.
        int scanned = Console.percent(console.run("join voiddoom;" + Console.METER + "tick 61;item voiddoom offhand minecraft:pink_dye;tick 18"));
        // After 18 ticks of holding the dye, the value has not changed yet.
        assertEquals(scanned, Console.percent(console.run("femboy check voiddoom")));
        // On the 19th tick it rises by 5, and after 40 more ticks only one more point has been
        // added, for +6 in all.
        assertEquals(scanned + 5, Console.percent(console.run("tick 1;femboy check voiddoom")));
        assertEquals(scanned + 6, Console.percent(console.run("tick 40;femboy check voiddoom")));
        assertTrue(console.run("show teams").contains("[%" + (scanned + 6) + "] voiddoom"));
        console.run("item voiddoom offhand minecraft:air;femboy set voiddoom 10;tick 80");
        // Once the player is forced and the dye is dropped, 80 ticks later the shown value is
        // still scanned + 6.
        assertEquals(scanned + 6, Console.percent(console.run("femboy check voiddoom")));
        // After a reset, 39 ticks later the check is back to a preview.
        assertTrue(console.run("femboy reset voiddoom;tick 39;femboy check voiddoom").contains("(preview)"));
    }

    @Test
    void playersAtOneHundredGetParticlesAndASound() {
        Console console = new Console(dir);
        // The first "show events" empties the events gathered during the scan, so the next read
        // holds only the following 40 ticks.
        console.run("join Alice;femboy set Alice 100;" + Console.METER + "tick 219;show events");
        String events = console.run("tick 40;show events").replaceAll(".*particles minecraft:(happy_villager|heart|end_rod x2).*\n", "");
        // Other particle lines are removed first. split gives one more piece than there are
        // matches when text follows the last match, so 5 pieces means four end_rod bursts and 2
        // pieces means one resonate sound.
        assertEquals(5, events.split("end_rod x4 at 0.50 65.35 0.50").length, events);
        assertEquals(2, events.split("amethyst_block.resonate").length);
    }

    @Test
    void socksRenewRegeneration() {
        Console console = new Console(dir);
        console.run(SCANNED + "item Alice feet femboy_macine:femboy_socks;tick 19");
        // Socks worn for 19 ticks give regeneration 1 lasting 120 ticks.
        assertTrue(console.run("show player Alice").contains("effects: [regeneration 1 for 120 ticks]"));
        console.run("tick 79;item Alice feet minecraft:air;tick 121");
        // 121 ticks after the socks come off, the 120-tick effect has ended and is not renewed.
        assertTrue(console.run("show player Alice").contains("effects: []"));
    }

    @Test
    void newOverworldChunksRarelyGetAMeterTheSameForTheSameSeed() throws Exception {
        Files.writeString(dir.resolve("server.properties"), "level-seed=42\n");
        String made = new Console(dir).run("generate -100 -100 100 100;show blocks;generate -100 -100 100 100 minecraft:the_nether;show blocks minecraft:the_nether");
        // The regex "femboy_meter\\[" matches every tier's id, since each ends in femboy_meter.
        // The count of 11 covers both dimensions.
        assertEquals(11, made.split("femboy_meter\\[").length - 1, made);
        assertTrue(made.contains("basic_femboy_meter") && made.contains("-1584 65 -1179 femboy_macine:femboy_meter"));
        Path other = Files.createDirectories(dir.resolve("other"));
        Files.writeString(other.resolve("server.properties"), "level-seed=42\n");
        // The same seed in a separate directory must give exactly the same blocks.
        assertEquals(made, new Console(other).run("generate -100 -100 100 100;show blocks;generate -100 -100 100 100 minecraft:the_nether;show blocks minecraft:the_nether"));
    }

    @Test
    void gearHasNetheriteStatsAndShipsItsAssets() {
        Console console = new Console(dir);
        // The chestplate matches netherite stats and is repaired with netherite ingots, through
        // the mod's item tag.
        assertEquals("femboy_macine:pink_netherite_chestplate 'Pink Netherite Chestplate': durability 592, fire resistant, CHESTPLATE defense 8, toughness 3.0,"
            + " knockback resistance 0.1, equipment asset femboy_macine:pink_netherite, repaired with #femboy_macine:repairs_femboy_netherite\n  repair items: [minecraft:netherite_ingot]\n",
            console.run("show item femboy_macine:pink_netherite_chestplate"));
        assertTrue(console.run("show item femboy_macine:light_blue_netherite_sword").contains("durability 2031, fire resistant, attack damage 8.0, attack speed 1.6"));
        assertTrue(FemboyGear.isPinkNetherite(FemboyGear.PINK_NETHERITE_HOE) && !FemboyGear.isPinkNetherite(FemboyGear.LIGHT_BLUE_NETHERITE_HOE));
        assertTrue(FemboyGear.isLightBlueNetherite(FemboyGear.LIGHT_BLUE_NETHERITE_BOOTS) && FemboyGear.isDyedNetherite(FemboyGear.LIGHT_BLUE_NETHERITE_BOOTS));
        assertTrue(FemboyGear.isFemboySocks(FemboyGear.FEMBOY_SOCKS) && !FemboyGear.isDyedNetherite(FemboyGear.FEMBOY_SOCKS));
        assertTrue(FemboyGear.isDyeRecipeBase(Items.NETHERITE_HOE) && !FemboyGear.isDyeRecipeBase(FemboyGear.PINK_NETHERITE_HOE));
        // Asset paths are relative to the test's working directory.
        Path assets = Path.of("src/main/resources/assets/femboy_macine");
        for (String item : new String[] {"femboy_socks", "light_blue_netherite_hoe", "ultimate_femboy_meter"}) {
            assertTrue(Files.exists(assets.resolve("items/" + item + ".json")), item);
        }
        assertTrue(Files.exists(assets.resolve("equipment/femboy_socks.json")) && Files.exists(assets.resolve("blockstates/femboy_meter.json")));
    }
}
