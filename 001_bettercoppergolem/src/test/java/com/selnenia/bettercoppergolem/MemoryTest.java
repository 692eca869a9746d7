/*
 * Tests that copper golems remember which items each chest held, share that memory with nearby
 * golems, return items they cannot place, and forget chests when they are broken or the memory is
 * cleared. The tests use one server booted once per class through TestServer. Before each test the
 * config is restored and interaction speed plus chest memory are switched on. Each test builds its
 * chests at its own x offset, summons golems, steps ticks with waitFor, and then reads the golem's
 * entity data as text.
 */
package com.selnenia.bettercoppergolem;

import static com.selnenia.bettercoppergolem.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 4, jobs 5, 6, 8, 9: chest memory, sharing it, returning unplaceable items, clearing and forgetting. */
class MemoryTest {
    @BeforeAll
    static void boot() {
        start();
    }

    @BeforeEach
    void settings() {
        reset("bettercoppergolem.INTERACTION_SPEED 5", "bettercoppergolem.REMEMBER_CHEST_CONTENTS true");
    }

    /**
     * Builds the "Pos" key of a memory entry as it appears in entity data, with the position
     * packed by BlockPos.asLong. The trailing comma makes it match only the start of an entry that
     * has more fields after it, such as "Items".
     */
    private static String pos(int x, int y, int z) {
        return "\"Pos\":" + new BlockPos(x, y, z).asLong() + ",";
    }

    @Test
    void rememberedContentsDecideWhereItemsGo() {
        run("setblock 0 0 0 copper_chest", "item 0 0 0 0 dirt 16", "setblock 3 0 0 chest", "item 3 0 0 0 dirt 1", "setblock 8 0 0 chest");
        int id = golem(1, 0, 2);
        waitFor(() -> block(3, 0, 0).contains(slot(0, "dirt", 17)), 600, "dirt delivered");
        // The golem's memory entry for (3,0,0) lists dirt, because it saw dirt there when it
        // delivered.
        assertTrue(entity(id).contains(pos(3, 0, 0) + "\"Items\":[\"minecraft:dirt\"]"), entity(id));
        // The chest now holds stone, but the golem remembers dirt there, so the stone goes to the empty chest.
        run("item 3 0 0 0 stone 1", "item 0 0 0 0 stone 16");
        waitFor(() -> block(8, 0, 0).contains(slot(0, "stone", 16)), 800, "stone to the empty chest");
        // Slot 0 holding exactly one stone, followed by the closing of the list, shows the golem
        // put nothing into this chest.
        assertTrue(block(3, 0, 0).contains(slot(0, "stone", 1) + "}}]"));
    }

    @Test
    void sharedMemoryReachesGolemsInRangeOnly() {
        run("bettercoppergolem.SHARE_MEMORY true", "bettercoppergolem.HORIZONTAL_RANGE 8",
                "setblock 200 0 0 copper_chest", "item 200 0 0 0 dirt 16", "setblock 203 0 0 chest");
        // The golem named near stands at x=213, 12 blocks from the worker at 201. The golem named
        // far stands at 240, 39 blocks away.
        int worker = golem(201, 0, 2), near = golem(213, 0, 2), far = golem(240, 0, 2);
        waitFor(() -> entity(near).contains(pos(203, 0, 0)), 800, "memory shared with the golem 12 blocks away");
        assertTrue(entity(worker).contains(pos(203, 0, 0)));
        // The far golem has no memory tag at all, not just an empty one.
        assertFalse(entity(far).contains("BetterCopperGolemMemory"));
    }

    @Test
    void unplaceableItemsGoBackAndAreIgnoredForAWhile() {
        run("bettercoppergolem.RETURN_UNPLACEABLE true", "bettercoppergolem.IGNORE_DURATION 5",
                "setblock 400 0 0 copper_chest", "item 400 0 0 0 diamond 16");
        int id = golem(401, 0, 2);
        waitFor(() -> entity(id).contains("MainHand"), 300, "pickup");
        waitFor(() -> entity(id).contains("\"Ignored\":[{\"Item\":\"minecraft:diamond\""), 400, "returned and ignored");
        // Both checks together show the stack went back: the hand is empty and the copper chest
        // holds all 16 diamonds again.
        assertFalse(entity(id).contains("MainHand"));
        assertTrue(block(400, 0, 0).contains(slot(0, "diamond", 16)));
        // IGNORE_DURATION 5 is clamped to 100 ticks: not taken again before that, taken again after.
        for (int t = 0; t < 90; t += 10, ticks(10)) assertFalse(entity(id).contains("MainHand"), "tick " + t);
        waitFor(() -> entity(id).contains("MainHand"), 300, "taken again after the ignore expired");
        // Without chest memory: a chest with room that refused the item is not tried again.
        run("bettercoppergolem.REMEMBER_CHEST_CONTENTS false", "setblock 600 0 0 copper_chest", "item 600 0 0 0 cobblestone 40",
                "setblock 603 0 0 chest", "item 603 0 0 0 dirt 1");
        int other = golem(601, 0, 2);
        waitFor(() -> entity(other).contains("\"Ignored\":[{\"Item\":\"minecraft:cobblestone\""), 600, "cobblestone returned and ignored");
        assertTrue(block(600, 0, 0).contains(slot(0, "cobblestone", 40)) && !entity(other).contains("MainHand"));
    }

    @Test
    void breakingForgetsTheChestAndSneakClickClearsTheGroup() {
        run("bettercoppergolem.SHARE_MEMORY true", "setblock 800 0 0 copper_chest", "item 800 0 0 0 dirt 32",
                "setblock 803 0 0 chest", "item 803 0 0 0 cobblestone 1", "setblock 806 0 0 chest", "player steve join");
        int a = golem(801, 0, 2), b = golem(802, 0, 3);
        // Both golems must have a memory entry for 803 before the break, or the next assertion
        // would pass for the wrong reason.
        waitFor(() -> block(806, 0, 0).contains(slot(0, "dirt", 32)) && entity(a).contains(pos(803, 0, 0)) && entity(b).contains(pos(803, 0, 0)),
                1000, "both golems worked and remember the chests");
        assertTrue(run("player steve break 803 0 0").startsWith("break: minecraft:chest"));
        // Breaking the chest removes it from every golem's memory, not only from the golem of the
        // player who broke it.
        assertFalse(entity(a).contains(pos(803, 0, 0)) || entity(b).contains(pos(803, 0, 0)));
        assertTrue(entity(a).contains(pos(806, 0, 0)));
        // A plain use does not act on the golem, and its memory stays.
        assertEquals("use: PASS", run("player steve use " + a));
        assertTrue(entity(a).contains("BetterCopperGolemMemory"));
        // The split count is one more than the number of matching log lines so far, and is used as
        // a baseline.
        int sparks = log().split("Particles minecraft:electric_spark x12").length;
        assertEquals("use: SUCCESS", run("player steve use " + a + " sneak"));
        assertFalse(entity(a).contains("BetterCopperGolemMemory") || entity(b).contains("BetterCopperGolemMemory"));
        // Exactly two more twelve-spark particle lines are logged after the sneak click.
        assertEquals(sparks + 2, log().split("Particles minecraft:electric_spark x12").length);
    }

    @Test
    void doubleChestMemoryIsKeyedToItsLeftHalf() {
        run("setblock 1008 0 0 copper_chest", "item 1008 0 0 0 dirt 16", "setblock 1003 0 0 chest left north", "setblock 1004 0 0 chest right north");
        // The golem stands at 1007, nearest the right half at 1004.
        int id = golem(1007, 0, 2);
        waitFor(() -> block(1003, 0, 0).contains("dirt"), 600, "delivered through the right half");
        assertTrue(entity(id).contains(pos(1003, 0, 0)));
        assertFalse(entity(id).contains(pos(1004, 0, 0)));
    }
}
