/*
 * Covers the meter's behavior. It checks the scan's light, holograms and result, cancelling when
 * the player leaves range or the server, and the per-player cooldown. It also checks the status
 * history across a restart, redstone power levels, removing the hologram when the meter breaks,
 * preset versus forced values, automatic percent modifiers, rare events, and English text for
 * every translation key.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.femboy.FemboyManager;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeterTest {
    @TempDir
    Path dir;

    @Test
    void scanLightsTheMeterReportsTheResultThenGoesDark() {
        Console console = new Console(dir);
        console.run("join Alice;femboy set Alice 60;" + Console.METER + "tick 2");
        // Two ticks in, the meter is lit with light 12 but gives no power yet.
        assertTrue(console.run("show block 0 64 2").contains("[lit=true,power=0] at 0 64 2, light 12"));
        assertTrue(console.run("show entities").contains("named 'Scanning...' tags [femboy_macine_meter_hologram]"));
        // The result arrives at 61 ticks, one after the advanced tier's 60-tick scan.
        assertTrue(console.run("tick 59").contains("[to Alice] Analysis complete: %60 - Quite the femboy. A clear signal."));
        assertTrue(console.run("show entities").contains("named 'Result: %60'"));
        // While the result shows, a reading of 60 gives power 12.
        assertTrue(console.run("show block 0 64 2").contains("[lit=true,power=12]"));
        console.run("tick 80");
        // After the 80-tick result time the meter goes dark, at light 2.
        assertTrue(console.run("show block 0 64 2").contains("[lit=false,power=0] at 0 64 2, light 2"));
        assertFalse(console.run("show entities").contains("meter_hologram"));
    }

    @Test
    void leavingRangeOrTheServerCancelsTheScan() {
        Console console = new Console(dir);
        // At z 9 Alice is 7 blocks from the meter, beyond the advanced tier's 5.0 range, so the
        // scan is cancelled.
        console.run("join Alice;" + Console.METER + "tick 5;tp Alice 0 64 9;tick 1");
        assertTrue(console.run("show entities").contains("named 'Scan cancelled'"));
        console.run("tick 30");
        // The cancel display lasts 30 ticks, after which the meter goes dark.
        assertTrue(console.run("show block 0 64 2").contains("lit=false"));
        // Alice comes back within range at z 1, and five ticks into the new scan she leaves the
        // server, which also cancels it.
        console.run("tp Alice 0 64 1;tick 5;leave Alice;tick 1");
        assertTrue(console.run("show entities").contains("named 'Scan cancelled'"));
    }

    @Test
    void theSamePlayerWaitsForTheCooldownBeforeTheNextScan() {
        Console console = new Console(dir, "{\"scanCooldownTicks\": 300}");
        console.run("join Alice;" + Console.METER + "tick 241");
        // At 241 ticks the 300-tick cooldown has not yet run out, so the meter stays dark even
        // though Alice is still in range.
        assertTrue(console.run("show block 0 64 2").contains("lit=false"));
        console.run("tick 121");
        // At 362 ticks the meter has started a new scan.
        assertTrue(console.run("show block 0 64 2").contains("lit=true"));
    }

    @Test
    void usingTheMeterPrintsItsHistoryWhichSurvivesARestart() {
        Console console = new Console(dir);
        // The meter can be used before any scan and still prints its status.
        assertTrue(console.run("join Bob;" + Console.METER + "use Bob 0 64 2").contains("[to Bob] Femboy Meter status\n[to Bob] Total scans: 0\n[to Bob] No history yet."));
        String status = console.run("femboy set Bob 30;tick 61;use Bob 0 64 2");
        assertTrue(status.contains("Total scans: 1\n[to Bob] Last player: Bob\n[to Bob] Last result: %30 - A little femboy\n[to Bob] Best result: %30"), status);
        // Bob is moved to z 30 so the restarted meter does not start a new scan before use. The
        // regex drops everything before the status header, so the text after the restart must
        // match the text from before it.
        assertEquals(status.substring(status.indexOf("[to Bob] Femboy")), console.run("restart;join Bob;tp Bob 0 64 30;use Bob 0 64 2").replaceAll("(?s).*?(\\[to Bob\\] Femboy)", "$1"));
    }

    @Test
    void theSignalOnEverySideIsThePower() {
        Console console = new Console(dir);
        console.run("join Alice;femboy set Alice 90;" + Console.METER + "tick 61");
        // A reading of 90 gives 15 on every side, both weak and direct.
        assertTrue(console.run("show block 0 64 2").endsWith("light 12, signal weak/direct: down 15/15 up 15/15 north 15/15 south 15/15 west 15/15 east 15/15\n"));
        // The cases pin the band edges: 25 and below gives 4, 26 gives 8, 75 gives 12, and 76
        // gives 15.
        assertEquals(4, FemboyManager.redstonePower(25));
        assertEquals(8, FemboyManager.redstonePower(26));
        assertEquals(12, FemboyManager.redstonePower(75));
        assertEquals(15, FemboyManager.redstonePower(76));
    }

    @Test
    void breakingAMeterMidScanRemovesItsHologram() {
        Console console = new Console(dir);
        console.run("join Alice;" + Console.METER + "tick 10;setblock 0 64 2 minecraft:air");
        // No hologram is left behind once the block is broken 10 ticks into the scan.
        assertEquals("", console.run("show entities"));
    }

    @Test
    void aPresetIsUsedOnceAndBeatsTheForcedValueWhichSticks() {
        Console console = new Console(dir, "{\"scanCooldownTicks\": 0}");
        console.run("join Alice;femboy set Alice 30;femboy preset Alice 70;" + Console.METER);
        // With no cooldown, the first scan uses the preset of 70.
        assertEquals(70, Console.percent(console.run("tick 61")));
        // Each later scan, 141 ticks apart, falls back to the forced 30, and the forced value
        // stays.
        assertEquals(30, Console.percent(console.run("tick 141")));
        assertEquals(30, Console.percent(console.run("tick 141")));
    }

    @Test
    void theAutomaticPercentFollowsWhatThePlayerWearsHoldsAndHasNearby() {
        Console console = new Console(dir);
        int base = Console.percent(console.run("join voiddoom;femboy check voiddoom"));
        // Every check compares against the first preview, so the modifiers add up. For example,
        // the tame wolf takes the total from +14 to +10, and swapping the pink sword for a plain
        // one goes from +18 to -4.
        assertEquals(base + 4, Console.percent(console.run("effect give voiddoom speed 10;femboy check voiddoom")));
        assertEquals(base + 8, Console.percent(console.run("pose voiddoom sneaking true;femboy check voiddoom")));
        assertEquals(base + 14, Console.percent(console.run("summon cat 1 64 1 tame;summon wolf 2 64 1;femboy check voiddoom")));
        assertEquals(base + 10, Console.percent(console.run("summon wolf 1 64 1 tame;femboy check voiddoom")));
        assertEquals(base + 18, Console.percent(console.run("item voiddoom mainhand femboy_macine:pink_netherite_sword;femboy check voiddoom")));
        assertEquals(base - 4, Console.percent(console.run("item voiddoom mainhand minecraft:netherite_sword;femboy check voiddoom")));
        assertEquals(base + 14, Console.percent(console.run("item voiddoom feet femboy_macine:femboy_socks;femboy check voiddoom")));
    }

    @Test
    void rareEventsGoPastOneHundredWithTheirMessageAndRainbow() {
        Console console = new Console(dir, "{\"rareEventChance\": 1.0}");
        String out = console.run("join Alice;" + Console.METER + "tick 61");
        // With a rare chance of 1.0, the reading is at least 100.
        assertTrue(Console.percent(out) >= 100);
        assertTrue(Pattern.compile("\\[to Alice\\] (Overload|Anomaly|Legendary)! The meter reads %1\\d\\d").matcher(out).find(), out);
        // A rare reading gives full power, 15.
        assertTrue(console.run("show block 0 64 2").contains("power=15"));
        String status = console.run("use Alice 0 64 2");
        // The status repeats the rare message with its values filled in, so no "%s" may be left.
        assertTrue(Pattern.compile("Last rare event: (Overload|Anomaly|Legendary)! The meter reads %1\\d\\d").matcher(status).find() && !status.contains("%s"), status);
        // A reading above 100 is split into colored parts using four distinct colors, while 99
        // stays a single part.
        Set<Object> colors = FemboyManager.percentText(101, 0).getSiblings().stream().map(part -> part.getStyle().getColor()).collect(Collectors.toSet());
        assertEquals(4, colors.size());
        assertTrue(FemboyManager.percentText(99, 0).getSiblings().isEmpty());
    }

    @Test
    void everyTranslationKeyTheModUsesHasEnglishText() throws Exception {
        Set<String> english = JsonParser.parseString(Files.readString(Path.of("src/main/resources/assets/femboy_macine/lang/en_us.json"))).getAsJsonObject().keySet();
        // Group 1 matches literal text, itemGroup and advancement keys. Group 3 matches names
        // passed to register or registerArmor, which become item keys. Group 4 matches the three
        // meter paths, which become block keys.
        Pattern key = Pattern.compile("\"((text|itemGroup|advancements)\\.femboy_macine\\.[a-z_.]+)\"|register(?:Armor)?\\(\"([a-z_]+)\"|\"(basic_femboy_meter|femboy_meter|ultimate_femboy_meter)\"");
        try (Stream<Path> files = Stream.concat(Files.walk(Path.of("src/main/java")), Files.walk(Path.of("src/main/resources/data")))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher found = key.matcher(Files.readString(file));
                while (found.find()) {
                    String used = found.group(1) != null ? found.group(1)
                        : found.group(3) != null ? "item.femboy_macine." + found.group(3) : "block.femboy_macine." + found.group(4);
                    assertTrue(english.contains(used), used + " in " + file);
                }
            }
        }
        // If no key were found in the files, the loop would pass by itself. This line only
        // requires the English file to hold at least one key.
        assertFalse(english.isEmpty());
    }
}
