/*
 * Boots a test server once and drives the mod through console and player commands, checking the
 * replies, the static fields and the config file text. All tests share the server, the file and
 * the ModConfigs statics, and JUnit fixes no method order. Each test that changes a setting
 * therefore sets it back to its default at the end. The expected layout is pairs of a "#
 * description" line and a KEY=value line, 20 of each.
 */
package com.selnenia.bettercoppergolem;

import static com.selnenia.bettercoppergolem.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnenia.bettercoppergolem.config.ModConfigs;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 3: the mod loads, writes its config, and its commands show and change the settings. */
class ConfigCommandsTest {
    /**
     * Runs once for the whole class, so every test sees the same server and the same config file.
     */
    @BeforeAll
    static void boot() {
        start();
    }

    @Test
    void startLogsAndWritesEveryKeyWithDefaultAndDescription() {
        assertTrue(log().contains("(bettercoppergolem) Better Copper Golem started"));
        String file = read(config());
        assertTrue(file.contains("# Items a golem carries at once (8-64)\nCARRY_SIZE=16\n"));
        assertTrue(file.contains("# Ticks a returned item is ignored (100-24000)\nIGNORE_DURATION=1200\n"));
        // 20 is the number of DESCRIPTIONS entries, so adding a setting changes both counts.
        assertEquals(20, file.lines().filter(l -> l.startsWith("#")).count());
        assertEquals(20, file.lines().filter(l -> l.matches("[A-Z_]+=.+")).count());
    }

    @Test
    void versionCommand() {
        assertEquals("Better Copper Golem Mod - Version 1.0.0 for Minecraft 1.21.x stand-in (stubs) [FABRIC]", run("/bettercoppergolem"));
    }

    @Test
    void helpPrintsFourLines() {
        String help = run("/bettercoppergolem.HELP");
        assertEquals(4, help.lines().count());
        assertTrue(help.contains("NEWLY CREATED copper golems"));
    }

    @Test
    void configListsEverySetting() {
        String list = run("/bettercoppergolem.CONFIG");
        // The listing sends one message per key, so its line count equals the key count.
        assertEquals(ModConfigs.DESCRIPTIONS.size(), list.lines().count());
        for (String key : ModConfigs.DESCRIPTIONS.keySet()) assertTrue(list.contains(key + " = "), key);
        assertTrue(list.contains("SHARE_MEMORY = false"));
    }

    @Test
    void settingShownChangedSavedAndRead() {
        assertEquals("CARRY_SIZE = 16", run("bettercoppergolem.CARRY_SIZE"));
        // The reply shows the value read back from the field after the set.
        assertEquals("CARRY_SIZE set to 32", run("bettercoppergolem.CARRY_SIZE 32"));
        assertEquals(32, ModConfigs.CARRY_SIZE);
        // The newlines on both sides prove the value sits on its own KEY=value line.
        assertTrue(read(config()).contains("\nCARRY_SIZE=32\n"));
        run("bettercoppergolem.SIMILAR_ITEMS true", "bettercoppergolem.MOVEMENT_SPEED 0.3");
        assertTrue(ModConfigs.SIMILAR_ITEMS);
        assertEquals(0.3, ModConfigs.MOVEMENT_SPEED);
        // Restores the defaults that the other tests expect.
        run("bettercoppergolem.CARRY_SIZE 16", "bettercoppergolem.SIMILAR_ITEMS false", "bettercoppergolem.MOVEMENT_SPEED 0.2");
    }

    @Test
    void wrongTypesAreRefusedByTheParser() {
        // Brigadier rejects these before SettingCmd.set runs. Position 29 is the index right after
        // "bettercoppergolem.CARRY_SIZE ", which is 17 + 1 + 10 + 1 characters.
        Map<String, String> cases = Map.of(
                "bettercoppergolem.CARRY_SIZE abc", "Invalid integer 'abc' at position 29",
                "bettercoppergolem.BARRELS_SUPPORT yes", "Invalid bool, expected true or false but found 'yes'",
                "bettercoppergolem.MOVEMENT_SPEED fast", "Invalid double 'fast'");
        cases.forEach((line, error) -> assertTrue(run(line).startsWith(error), line + " -> " + run(line)));
        // Nothing changed, because no failed parse reaches assign.
        assertEquals(16, ModConfigs.CARRY_SIZE);
        assertFalse(ModConfigs.BARRELS_SUPPORT);
    }

    @Test
    void reloadPicksUpHandEditsAndRepairsDescriptions() {
        // After a hand edit and a reload, the field must follow the file.
        write(config(), read(config()).replace("MAX_CHESTS=10", "MAX_CHESTS=3"));
        assertEquals("Better Copper Golem config reloaded", run("bettercoppergolem.RELOAD_CONFIG"));
        assertEquals(3, ModConfigs.MAX_CHESTS);
        // Descriptions deleted or changed, a key missing, a value that does not parse: all repaired, values kept.
        String stripped = read(config()).lines().filter(l -> !l.startsWith("#") && !l.startsWith("SHARE_MEMORY"))
                .reduce("# my note\n", (a, l) -> a + l.replace("VERTICAL_RANGE=16", "VERTICAL_RANGE=oops") + "\n");
        // The stripped file has a foreign comment, no descriptions, no SHARE_MEMORY line and an
        // unparseable VERTICAL_RANGE.
        write(config(), stripped);
        run("bettercoppergolem.RELOAD_CONFIG");
        String repaired = read(config());
        assertTrue(repaired.contains("# Chests visited without success before a pause (1-1000)\nMAX_CHESTS=3\n"));
        // The missing key is written back with the field's current value.
        assertTrue(repaired.contains("\nSHARE_MEMORY=false\n"));
        // The bad text survives in the file while the field keeps 16.
        assertTrue(repaired.contains("\nVERTICAL_RANGE=oops\n"));
        assertEquals(16, ModConfigs.VERTICAL_RANGE);
        // Exactly 20 comment lines means the descriptions were restored and the foreign note was
        // dropped.
        assertEquals(20, repaired.lines().filter(l -> l.startsWith("#")).count());
        run("bettercoppergolem.MAX_CHESTS 10", "bettercoppergolem.VERTICAL_RANGE 16");
    }

    @Test
    void readingIsOpenToAllChangingNeedsGameMasters() {
        run("player bob join");
        assertEquals("[bob] CARRY_SIZE = 16", run("player bob run bettercoppergolem.CARRY_SIZE"));
        // Without the game-master level the value argument is hidden, so the parser reports an
        // incorrect argument rather than a permission error.
        assertTrue(run("player bob run bettercoppergolem.CARRY_SIZE 20").startsWith("[bob] Incorrect argument for command"));
        // The reload literal itself requires game masters, so it is unknown to this player.
        assertTrue(run("player bob run bettercoppergolem.RELOAD_CONFIG").startsWith("[bob] Unknown or incomplete command"));
        assertEquals(16, ModConfigs.CARRY_SIZE);
        run("op bob");
        // After op, the same command succeeds.
        assertEquals("[bob] CARRY_SIZE set to 20", run("player bob run bettercoppergolem.CARRY_SIZE 20"));
        run("bettercoppergolem.CARRY_SIZE 16");
    }
}
