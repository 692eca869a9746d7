/*
 * Checks how copper golems carry items from copper chests into matching or empty containers, and
 * how each config setting changes that. The server is booted once per class. Before each test the
 * config is reset and only INTERACTION_SPEED is set to 5, so settings changed inside one test do
 * not reach the next. Each test uses its own x range, so chests from earlier tests are out of the
 * way. Results are read back as block and entity data text and compared with slot strings.
 */
package com.selnenia.bettercoppergolem;

import static com.selnenia.bettercoppergolem.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 4, jobs 1-4 and the clamps: golems carry items from copper chests to the chests that match. Each test has its own area. */
class SortingTest {
    @BeforeAll
    static void boot() {
        start();
    }

    @BeforeEach
    void settings() {
        reset("bettercoppergolem.INTERACTION_SPEED 5");
    }

    /**
     * Every container in these tests sits at y=0, z=0, so x alone picks it.
     */
    private static String items(int x) {
        return block(x, 0, 0);
    }

    @Test
    void carriesToMatchingOrEmptyChestToppingUpStacks() {
        run("setblock 0 0 0 copper_chest", "item 0 0 0 0 stone 40", "item 0 0 0 1 dirt 5",
                "setblock 3 0 0 chest", "item 3 0 0 0 cobblestone 1",
                "setblock 6 0 0 chest", "item 6 0 0 0 stone 60", "setblock 9 0 0 chest");
        golem(1, 0, 2);
        ticks(1500);
        // The copper chest ends empty with "open":0, so every stack was taken and the chest was
        // closed again.
        assertEquals("{\"Items\":[],\"open\":0}", items(0));
        // Only the cobblestone remains in the cobblestone chest: neither the stone nor the dirt
        // went in, although it had room.
        assertTrue(items(3).startsWith("{\"Items\":[" + slot(0, "cobblestone", 1) + "}}]"));
        // The 40 stone top up the 60 already there: 60+40=100, which gives 64 in slot 0 and 36 in
        // slot 1.
        assertTrue(items(6).startsWith("{\"Items\":[" + slot(0, "stone", 64) + "}}," + slot(1, "stone", 36) + "}}]"), items(6));
        // No chest held dirt, so the 5 dirt went to the empty chest at 9.
        assertTrue(items(9).startsWith("{\"Items\":[" + slot(0, "dirt", 5) + "}}]"), items(9));
    }

    @Test
    void searchRangeOnlyFindsChestsWithinHalfTheHorizontalRange() {
        // The chest at 215 is 14 blocks from the golem at 201, which is beyond 4, half of 8.
        run("setblock 200 0 0 copper_chest", "item 200 0 0 0 stone 16", "setblock 215 0 0 chest", "bettercoppergolem.HORIZONTAL_RANGE 8");
        int id = golem(201, 0, 2);
        ticks(400);
        assertEquals("{\"Items\":[],\"open\":0}", items(215));
        // The golem keeps holding the whole stack while no target is found.
        assertTrue(entity(id).contains("\"MainHand\":{\"id\":\"minecraft:stone\",\"count\":16}"));
        run("bettercoppergolem.HORIZONTAL_RANGE 64");
        // Half of 64 is 32, which reaches the chest 14 blocks away.
        waitFor(() -> items(215).contains(slot(0, "stone", 16)), 600, "stone in the far chest");
    }

    @Test
    void interactionSpeedIsTheTimeSpentAtAChest() {
        run("setblock 400 0 0 copper_chest", "item 400 0 0 0 stone 16", "setblock 403 0 0 chest", "bettercoppergolem.INTERACTION_SPEED 200");
        golem(401, 0, 1);
        ticks(150);
        // At 200 ticks per chest, after 150 ticks the golem is still at the copper chest: it is
        // open ("open":1) and the stone is untaken.
        assertTrue(items(400).contains(slot(0, "stone", 16)) && items(400).endsWith("\"open\":1}"), items(400));
        run("bettercoppergolem.INTERACTION_SPEED 5");
        waitFor(() -> items(403).contains(slot(0, "stone", 16)), 400, "delivery");
    }

    @Test
    void interactionRangeReachesOverWalls() {
        run("setblock 600 0 0 copper_chest", "item 600 0 0 0 stone 16", "setblock 606 0 0 chest");
        // Walls two blocks high fill the 3×3 square around the chest at 606, except the chest's
        // own cell, so no spot next to the chest can be reached.
        for (int x = 605; x <= 607; x++)
            for (int z = -1; z <= 1; z++)
                if (x != 606 || z != 0) run("setblock " + x + " 0 " + z + " stone", "setblock " + x + " 1 " + z + " stone");
        golem(601, 0, 2);
        ticks(400);
        // With the reset config the walled chest stays empty.
        assertEquals("{\"Items\":[],\"open\":0}", items(606));
        run("bettercoppergolem.INTERACTION_RANGE 3");
        waitFor(() -> items(606).contains(slot(0, "stone", 16)), 600, "delivery over the wall");
    }

    @Test
    void maxChestsVisitedWithoutSuccessStartsTheCooldown() {
        // MAX_CHESTS 1, with three chests that all have room but hold other items.
        run("bettercoppergolem.MAX_CHESTS 1", "setblock 800 0 0 copper_chest", "item 800 0 0 0 stone 16", "setblock 803 0 0 chest", "item 803 0 0 0 cobblestone 1",
                "setblock 806 0 0 chest", "item 806 0 0 0 dirt 1", "setblock 809 0 0 chest", "item 809 0 0 0 diamond 1");
        int id = golem(801, 0, 2);
        // Three chests that don't match but have room: with 1 allowed, the second one visited starts the pause.
        for (int t = 0; !entity(id).contains("transport_items_cooldown_ticks"); t += 10, ticks(10)) {
            assertTrue(t < 600, "no cooldown within 600 ticks");
            // The "GlobalPos[" count never goes above 1 before the cooldown appears.
            assertTrue(visited(id) <= 1, "tick " + t);
        }
        // The cooldown starts while the golem still carries its 16 stone.
        assertTrue(entity(id).contains("\"MainHand\":{\"id\":\"minecraft:stone\",\"count\":16}"));
        run("bettercoppergolem.MAX_CHESTS 10");
        // With 10 allowed, two chests are visited without a cooldown.
        waitFor(() -> visited(id) == 2, 600, "two chests visited without a pause");
    }

    private static int visited(int id) {
        // Counts occurrences of "GlobalPos[" in the entity data. The bracket is escaped because
        // split takes a regex, and the result is one less than the number of pieces.
        return entity(id).split("GlobalPos\\[").length - 1;
    }

    @Test
    void barrelsAndShulkerBoxesOnlyWhileSupported() {
        // The shulker box at 1003 and the barrel at 1005 are both nearer than the chest at 1010.
        run("setblock 1000 0 0 copper_chest", "item 1000 0 0 0 stone 16", "setblock 1003 0 0 shulker_box", "setblock 1005 0 0 barrel",
                "setblock 1010 0 0 chest");
        golem(1001, 0, 2);
        // With both supports off, the stone passes both nearer containers and goes to the chest.
        waitFor(() -> items(1010).contains(slot(0, "stone", 16)), 800, "chest, while both are off");
        // Fresh dirt is used so the shulker box is tested on an item no chest holds yet.
        run("bettercoppergolem.SHULKERS_SUPPORT true", "item 1000 0 0 0 dirt 16");
        waitFor(() -> items(1003).contains(slot(0, "dirt", 16)), 800, "shulker box");
        run("bettercoppergolem.SHULKERS_SUPPORT false", "bettercoppergolem.BARRELS_SUPPORT true", "item 1000 0 0 0 cobblestone 16");
        waitFor(() -> items(1005).contains(slot(0, "cobblestone", 16)), 800, "barrel");
    }

    @Test
    void doubleChestOpensBothHalvesAndFillsThroughEither() {
        // INTERACTION_SPEED 40 keeps the chest open long enough for the open state to be seen
        // between 10-tick steps.
        run("setblock 1400 0 0 copper_chest", "item 1400 0 0 0 stone 16", "setblock 1404 0 0 chest left north", "setblock 1405 0 0 chest right north",
                "bettercoppergolem.INTERACTION_SPEED 40");
        // 27 full stacks fill every slot of the left half, so only the right half has room.
        for (int i = 0; i < 27; i++) run("item 1404 0 0 " + i + " stone 64");
        golem(1401, 0, 2);
        waitFor(() -> items(1405).endsWith("\"open\":1}"), 600, "the right half opened");
        // Opening one half also counts the other half as open.
        assertTrue(items(1404).endsWith("\"open\":1}"));
        waitFor(() -> items(1405).contains(slot(0, "stone", 16)), 200, "the right half filled");
    }

    @Test
    void potionsMatchByOperationMode() {
        run("setblock 1600 0 0 copper_chest", "item 1600 0 0 0 potion 1 swiftness", "setblock 1603 0 0 chest", "item 1603 0 0 0 potion 1 healing",
                "setblock 1606 0 0 chest", "item 1606 0 0 0 potion 1 long_swiftness", "setblock 1609 0 0 chest");
        golem(1601, 0, 2);
        // Under the reset config's operation mode, the message calls it mode 1, plain swiftness
        // lands in slot 1 next to long swiftness.
        waitFor(() -> items(1606).contains("{\"Slot\":1,\"Item\":{\"id\":\"minecraft:potion\",\"count\":1,\"potion\":\"minecraft:swiftness\"}"), 800, "mode 1: swiftness joins long swiftness");
        // A count of 0 empties slot 1 of 1606 again, so only long swiftness is left there.
        run("bettercoppergolem.OPERATION_MODE 5", "item 1600 0 0 0 potion 1 swiftness", "item 1606 0 0 1 potion 0");
        // Under mode 5 neither healing nor long swiftness matches, so the potion goes to the empty
        // chest at 1609.
        waitFor(() -> items(1609).contains("\"potion\":\"minecraft:swiftness\""), 800, "mode 5: exact ids only, so the empty chest");
        assertFalse(items(1603).contains("swiftness"));
        // The healing potion at 1603 is replaced by a splash swiftness, and 1606 is emptied.
        run("bettercoppergolem.OPERATION_MODE 9", "bettercoppergolem.POTION_TYPES 1", "item 1603 0 0 0 splash_potion 1 swiftness", "item 1606 0 0 0 potion 0",
                "item 1600 0 0 0 potion 1 swiftness");
        waitFor(() -> items(1606).contains("\"potion\":\"minecraft:swiftness\""), 800, "mode 9, POTION_TYPES 1: a plain potion doesn't join splash potions");
        assertFalse(items(1603).contains("\"minecraft:potion\""));
        // The "none" potion shows as "potion":"" in the data, and with no match it goes to the
        // cleared chest at 1609.
        run("item 1609 0 0 0 potion 0", "item 1600 0 0 0 potion 1 none");
        waitFor(() -> items(1609).contains("\"potion\":\"\""), 800, "a potion without a base potion matches none: the empty chest");
    }

    @Test
    void similarItemsAndPrioritizedFilledChests() {
        run("setblock 1800 0 0 copper_chest", "item 1800 0 0 0 birch_log 16", "setblock 1803 0 0 chest", "item 1803 0 0 0 oak_log 1",
                "setblock 1806 0 0 chest");
        golem(1801, 0, 2);
        // Birch logs do not match the oak log chest unless SIMILAR_ITEMS is on.
        waitFor(() -> items(1806).contains(slot(0, "birch_log", 16)), 800, "without SIMILAR_ITEMS: the empty chest");
        // Slot 0 of 1806 is emptied, so the birch logs are new there if they arrive.
        run("bettercoppergolem.SIMILAR_ITEMS true", "item 1800 0 0 0 birch_log 16", "item 1806 0 0 0 birch_log 0");
        waitFor(() -> items(1803).contains(slot(1, "birch_log", 16)), 800, "with SIMILAR_ITEMS: the oak log chest");
        // This test goes on in a second area, so the setting is turned off here by hand.
        run("bettercoppergolem.SIMILAR_ITEMS false");

        run("setblock 2000 0 0 copper_chest", "item 2000 0 0 0 stone 16", "setblock 2003 0 0 chest", "setblock 2006 0 0 chest", "item 2006 0 0 0 stone 1");
        golem(2001, 0, 2);
        // By default the nearer empty chest at 2003 wins over 2006, which already holds stone.
        waitFor(() -> items(2003).contains(slot(0, "stone", 16)), 800, "nearest empty chest");
        // The stone chest at 2003 is emptied again, so both chests are back to their earlier
        // state.
        run("bettercoppergolem.PRIORITIZE_FILLED_CHESTS true", "item 2000 0 0 0 dirt 1", "item 2000 0 0 1 stone 16", "item 2003 0 0 0 stone 0");
        // With filled chests prioritized, the 16 stone join the 1 already at 2006, which makes 17.
        waitFor(() -> items(2006).contains(slot(0, "stone", 17)), 800, "the filled chest first");
    }

    @Test
    void carrySizeIsClampedTo8To64() {
        run("setblock 2200 0 0 copper_chest", "item 2200 0 0 0 stone 64", "item 2200 0 0 1 dirt 64", "setblock 2203 0 0 chest", "setblock 2206 0 0 chest",
                "bettercoppergolem.CARRY_SIZE 100");
        golem(2201, 0, 2);
        waitFor(() -> items(2203).contains("stone"), 600, "first delivery");
        assertTrue(items(2203).contains(slot(0, "stone", 64)));
        run("bettercoppergolem.CARRY_SIZE 1");
        waitFor(() -> items(2206).contains("dirt"), 600, "second delivery");
        // CARRY_SIZE 1 is raised to 8, so only 8 of the 64 dirt are carried. They go to 2206
        // because 2203 now holds stone.
        assertTrue(items(2206).contains(slot(0, "dirt", 8)), items(2206));
    }

    @Test
    void moddedDrawersTakeItemsOnlyWithModdedSupport() {
        run("setblock 2400 0 0 copper_chest", "item 2400 0 0 0 stone 16", "setblock 2403 0 0 storagedrawers:oak_full_drawers_1", "setblock 2408 0 0 chest");
        golem(2401, 0, 2);
        waitFor(() -> items(2408).contains(slot(0, "stone", 16)), 800, "chest, while MODDED_SUPPORT is off");
        // "{}" is the drawer's data while it holds nothing.
        assertEquals("{}", items(2403));
        run("bettercoppergolem.MODDED_SUPPORT true", "item 2400 0 0 0 stone 16");
        // The whole string must match, so the drawer holds exactly the one stack of 16 stone.
        waitFor(() -> items(2403).equals("{\"Item\":{\"id\":\"minecraft:stone\",\"count\":16}}"), 800, "the drawer");
    }

    @Test
    void aTargetWithoutTravelProgressFor200TicksIsGivenUp() {
        // The nearer chest stands in a walled pen beyond follow range: it has spots to stand at, but no way in.
        run("setblock 2600 0 0 copper_chest", "item 2600 0 0 0 stone 16", "setblock 2620 0 0 chest", "setblock 2578 0 0 chest");
        // A ring of stone two blocks high, two blocks out from the chest at 2620, leaves ground to
        // stand on inside but no gap to enter.
        for (int x = 2618; x <= 2622; x++)
            for (int z = -2; z <= 2; z++)
                if (Math.abs(x - 2620) == 2 || Math.abs(z) == 2) run("setblock " + x + " 0 " + z + " stone", "setblock " + x + " 1 " + z + " stone");
        golem(2601, 0, 2);
        // After 220 ticks, just past the 200 of the test name, neither chest has received stone.
        ticks(220);
        assertTrue(items(2578).startsWith("{\"Items\":[]") && items(2620).startsWith("{\"Items\":[]"));
        waitFor(() -> items(2578).contains(slot(0, "stone", 16)), 600, "the other chest after giving up");
    }

    @Test
    void tippedArrowsJoinPotionsByModeAndPotionTypes() {
        // The arrow's only family match is the long swiftness potion at 2803. The chest at 2808 is
        // empty.
        run("bettercoppergolem.OPERATION_MODE 11", "setblock 2800 0 0 copper_chest", "item 2800 0 0 0 tipped_arrow 4 swiftness",
                "setblock 2803 0 0 chest", "item 2803 0 0 0 potion 1 long_swiftness", "setblock 2808 0 0 chest");
        golem(2801, 0, 2);
        // The message calls the reset config's POTION_TYPES value 0.
        waitFor(() -> items(2803).contains("tipped_arrow"), 800, "mode 11, POTION_TYPES 0: the arrow joins the potion of its family");
        // The arrow that arrived in slot 1 of 2803 is cleared, and a new arrow is put in the
        // copper chest.
        run("bettercoppergolem.POTION_TYPES -1", "item 2800 0 0 0 tipped_arrow 4 swiftness", "item 2803 0 0 1 tipped_arrow 0");
        waitFor(() -> items(2808).contains("tipped_arrow"), 800, "POTION_TYPES -1: an arrow only joins arrows");
    }
}
