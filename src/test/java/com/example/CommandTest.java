/*
 * Runs command batches through Console and compares the printed text. The tests cover read-only
 * commands open to all, admin commands limited to operators and the console, advancements earned
 * by scanning, writing and reloading the config file, and profiles and switches kept across a
 * restart. Each test gets its own temporary directory, so files and world data start fresh.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    /**
     * Places an advanced-tier meter at 0 64 2 and waits 141 ticks: 60 ticks of scanning plus 80
     * ticks of result, plus one. It then clears the spot, so the next use of this constant places
     * a new meter.
     */
    private static final String SCAN_AND_STEP_AWAY = Console.METER + "tick 141;setblock 0 64 2 minecraft:air;";

    @TempDir
    Path dir;

    @Test
    void selfCheckAndTopWorkForEveryone() {
        // A leaderboard size of 2 means only two of the three scanned players can be listed.
        Console console = new Console(dir, "{\"leaderboardSize\": 2}");
        // The console has no player, so self is refused.
        assertEquals("Only a player can use this command.\n", console.run("femboy self"));
        assertEquals("Nobody has been scanned yet.\n", console.run("femboy top"));
        // Before each new scan, the previously scanned player is moved to z 30, well past the
        // meter's 5.0 range, so the meter reads the newly joined player.
        console.run("join carol;femboy set carol 40;" + SCAN_AND_STEP_AWAY + "join Bob;femboy set Bob 90;tp carol 0 64 30;" + SCAN_AND_STEP_AWAY
            + "join alice;femboy set alice 40;tp Bob 0 64 30;" + SCAN_AND_STEP_AWAY);
        // carol and alice both read 40, and only alice is listed, so the tie goes to alice. Bob's
        // capital letter does not move him from first place, since he has the highest reading.
        assertEquals("Top femboys:\n1. Bob %90 - Almost a full femboy\n2. alice %40 - A little femboy\n", console.run("femboy top"));
        assertEquals("[to Bob] Bob: %90 - Almost a full femboy (forced)\n", console.run("execute as Bob run femboy self"));
        // The && means the console check runs only if Bob's check succeeded. Dan was never
        // scanned, so his reading is only a preview.
        assertTrue(console.run("join Dan;execute as Bob run femboy check Dan").contains("[to Bob] Dan: %") && console.run("femboy check Dan").endsWith("(preview)\n"));
    }

    @Test
    void adminCommandsAreForOperatorsAndTheConsoleOnly() {
        Console console = new Console(dir);
        console.run("join Alice;join Bob");
        // Without operator rights the admin subcommand is not even recognized.
        assertTrue(console.run("execute as Bob run femboy set Alice 10").startsWith("[to Bob] Unknown or incomplete command"));
        // replaceFirst drops the first line, which is the output of op. The operator gets the
        // reply directly, and the console sees it bracketed with his name.
        assertEquals("[to Bob] Alice is now fixed at %10.\n[Bob: Alice is now fixed at %10.]\n", console.run("op Bob;execute as Bob run femboy set Alice 10").replaceFirst(".*\n", ""));
        // The percent argument is capped at 100 by the command parser itself.
        assertTrue(console.run("femboy set Alice 101").startsWith("Integer must not be more than 100, found 101"));
        assertEquals("No player was found\n", console.run("femboy reset Carol"));
        assertEquals("Alice's next scan will read %70.\n", console.run("femboy preset Alice 70"));
        assertEquals("Reset Alice.\n", console.run("femboy reset Alice"));
        assertTrue(console.run("femboy random Alice").startsWith("Alice now reads a random %"));
        assertEquals("Reset every player.\n", console.run("femboy resetall"));
        assertEquals("The meters are off.\nThe meters are on.\n", console.run("femboy toggle;femboy toggle"));
        // The regex strips the teleport line and bracketed broadcasts, leaving Bob's reply. The
        // switch named in the reply is for the dimension he stands in.
        assertEquals("[to Bob] The meters are off in minecraft:the_nether.\n", console.run("tp Bob 0 64 0 minecraft:the_nether;execute as Bob run femboy worldtoggle").replaceAll("(?m)^(Teleported|\\[Bob).*\n", ""));
        assertEquals("Reloaded the config from " + dir.resolve("config/femboy_macine.json") + ".\n", console.run("femboy reloadconfig"));
    }

    @Test
    void scansGrantTheAdvancementsFromTheDataFiles() {
        // With no cooldown and a rare chance of 1.0, every scan is rare and the meter can rescan
        // Alice at once, which is what the Anomaly and Serial Scanner titles need.
        Console console = new Console(dir, "{\"scanCooldownTicks\": 0, \"rareEventChance\": 1.0}");
        String first = console.run("join Alice;" + Console.METER + "tick 141");
        for (String title : new String[] {"Femboy Meters", "First Scan", "Full Diagnosis", "Anomaly"}) {
            assertTrue(first.contains("Alice has made the advancement [" + title + "]"), title);
        }
        // One scan is not enough for Serial Scanner.
        assertFalse(first.contains("Serial Scanner"));
        assertTrue(console.run("tick 490").contains("Alice has made the advancement [Serial Scanner]"));
    }

    @Test
    void theConfigIsWrittenWithDefaultsAndReadAgainOnReload() throws Exception {
        Console console = new Console(dir);
        Path config = dir.resolve("config/femboy_macine.json");
        // The first start writes the defaults into the file.
        assertTrue(Files.readString(config).contains("\"scanCooldownTicks\": 200"));
        // The file now sets only five fields. scanCooldownTicks and the rest are left out and must
        // keep their defaults after the reload.
        Files.writeString(config, "{\"customScanMessages\": [\"Beep\", \"Boop\"], \"customResultTemplates\": [\"%title% (%percent%)\"],"
            + " \"enableRedstoneOutput\": false, \"enableChatBadge\": false, \"enableRareEvents\": false}");
        // After 13 ticks the hologram shows a line from the custom scan list instead of
        // "Scanning...".
        console.run("femboy reloadconfig;join Alice;femboy set Alice 60;" + Console.METER + "tick 13");
        assertTrue(console.run("show entities").contains("named 'Boop'"));
        console.run("tick 48");
        // At 61 ticks the custom template replaces %title% with the title and %percent% with
        // "%60".
        assertTrue(console.run("show entities").contains("named 'Quite the femboy (%60)'"));
        // With redstone output off, the meter still lights but gives power 0.
        assertTrue(console.run("show block 0 64 2").contains("lit=true,power=0"));
        // With the badge off, chat carries no percent prefix.
        assertEquals("<Alice> hi\n", console.run("chat Alice hi"));
    }

    @Test
    void profilesAndSwitchesSurviveARestartAndMissingFieldsTakeDefaults() throws Exception {
        Console console = new Console(dir);
        // Sets up state to survive a restart: forced 30 with one scan, a pending preset of 80, the
        // global switch off and the nether switch off.
        console.run("join Alice;op Alice;femboy set Alice 30;" + Console.METER + "tick 61;femboy preset Alice 80;femboy toggle;tp Alice 0 64 0 minecraft:the_nether");
        console.run("execute as Alice run femboy worldtoggle;restart;join Alice");
        // The check reports the forced 30 even though the preset of 80, set after the scan, is
        // still pending.
        assertEquals("Alice: %30 - A little femboy (forced)\n", console.run("femboy check Alice"));
        // Toggling reports "on", which proves the off state survived the restart.
        assertEquals("The meters are on.\n", console.run("femboy toggle"));
        assertTrue(console.run("tp Alice 0 64 0 minecraft:the_nether;execute as Alice run femboy worldtoggle").contains("on in minecraft:the_nether"));
        assertTrue(console.run("femboy top").contains("1. Alice %30"));
        console.run("stop");
        // The saved data is replaced by a single profile holding only preset_percent, with no
        // switch keys, so every other field must come from defaults.
        Files.writeString(dir.resolve("world/overworld_data/femboy_macine/data.json"), "{\"players\": {\"10920508-d5d8-3eed-93d2-92f193afe7d7\": {\"preset_percent\": 40}}}");
        console = new Console(dir);
        console.run("join Alice");
        assertTrue(console.run("femboy check Alice").endsWith("(preset)\n"));
        // With no saved switch, the meters start on, so toggling turns them off.
        assertEquals("The meters are off.\n", console.run("femboy toggle"));
    }
}
