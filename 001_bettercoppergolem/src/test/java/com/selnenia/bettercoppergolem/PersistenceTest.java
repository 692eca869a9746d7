package com.selnenia.bettercoppergolem;

import static com.selnenia.bettercoppergolem.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Issue 4, jobs 7 and 11: the golem's memory and the configured attributes across a stop and a new start. */
class PersistenceTest {
    @Test
    void memoryIsKeptInTheSameDimensionAndNewGolemsGetTheConfiguredAttributes() {
        start();
        run("bettercoppergolem.INTERACTION_SPEED 5", "bettercoppergolem.REMEMBER_CHEST_CONTENTS true", "bettercoppergolem.RETURN_UNPLACEABLE true",
                "bettercoppergolem.IGNORE_DURATION 24000", "setblock 0 0 0 copper_chest", "item 0 0 0 0 dirt 16", "item 0 0 0 1 diamond 16",
                "setblock 3 0 0 chest", "item 3 0 0 0 dirt 1");
        String chest = "{\"Pos\":" + new BlockPos(3, 0, 0).asLong() + ",\"Items\":[\"minecraft:dirt\"]}";
        String ignored = "\"Ignored\":[{\"Item\":\"minecraft:diamond\"";
        // Changed values apply only to golems created after the restart; the old golem keeps its own and its memory.
        run("bettercoppergolem.MAX_HEALTH 30", "bettercoppergolem.MOVEMENT_SPEED 0.35");
        int id = golem(1, 0, 2);
        waitFor(() -> entity(id).contains(chest) && entity(id).contains(ignored), 1000, "chest remembered, diamonds returned and ignored");
        restart();
        String old = run("data entity copper_golem");
        assertTrue(old.contains(chest) && old.contains(ignored), old);
        assertTrue(old.contains("\"minecraft:max_health\":12.0") && old.contains("\"minecraft:movement_speed\":0.2"), old);
        String fresh = entity(golem(10, 0, 10));
        assertTrue(fresh.contains("\"Health\":30.0") && fresh.contains("\"minecraft:max_health\":30.0") && fresh.contains("\"minecraft:movement_speed\":0.35"), fresh);
        // Chest positions saved in another dimension are not loaded; the ignored items are.
        run("stop");
        Path world = dir.resolve("world/overworld.json");
        write(world, read(world).replace("\"Dimension\": \"minecraft:overworld\"", "\"Dimension\": \"minecraft:the_nether\""));
        start();
        String moved = run("data entity copper_golem");
        assertFalse(moved.contains(chest), moved);
        assertTrue(moved.contains(ignored), moved);
    }
}
