/*
 * Runs the death wipe on a booted server. anna and bernd place containers, and anna also places an
 * armor stand, an item frame and a chest minecart. The world is then stopped and booted again, so
 * ownership has to come back from disk. anna's death must empty every item store, XP and spawn
 * point and remove her blocks and entities, while bernd's chest and an unowned stand stay. The
 * pre-death world is then loaded again to check that her old entities still go. Last, with all
 * death switches off, XP, ender chest and spawn must survive with no broadcast.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: on death a player loses everything he had and placed. */
class DeathWipeTest {
    @Test
    void deathWipesInventoryPlacedContainersAndEntities(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
        s.run("player anna join");
        s.run("player bernd join");
        s.run("player anna place chest 5 0 5");
        s.run("player anna place barrel 6 0 5");
        s.run("player bernd place chest 9 0 9");
        // Puts diamonds into anna's chest, so the later no-drop check also covers container
        // contents.
        s.run("item 5 0 5 0 diamond 3");
        s.run("player anna place armor_stand 8 0 8");
        s.run("player anna place item_frame 8 1 8");
        s.run("player anna place chest_minecart 8 0 9");
        s.run("summon armor_stand 7 0 7"); // nobody's
        s.run("stop"); // owners and lives are saved with the world
        Path saved = dir.resolve("saved-world");
        // Keeps the world as it was before the death, to be copied back later as a life that loads
        // late.
        copy(dir.resolve("world"), saved);
        s = new Srv(dir);
        s.run("player anna join");
        s.run("player bernd join");
        // Fills every place a player can hold items: a hotbar slot, the crafting grid, the
        // inventory cursor, the cursor of the opened chest menu and the ender chest. Each must
        // read empty after the death.
        s.run("player anna give 0 diamond 5");
        s.run("player anna give craft1 bread 2");
        s.run("player anna give invcursor dirt 1");
        s.run("player anna open 5 0 5");
        s.run("player anna give cursor cobblestone 4");
        s.run("player anna give ender3 diamond 9");
        s.run("player anna xp 12");
        s.run("player anna spawnpoint 20 0 20");

        String out = s.all("kill anna");
        // The count of 5 matches anna's two container blocks plus her three placed entities.
        assertTrue(out.contains("☠ anna hat alles verloren – 5 Behälter wurden ausgelöscht."), out);
        String info = s.info("anna");
        // With no death settings in config.yml, XP, spawn and ender chest are all reset.
        assertTrue(info.contains("xp 0/0/0 | spawn null") && info.contains("inventory [] | ender [] | craft [] | carried empty/empty"), info);
        assertEquals("minecraft:air", s.all("data block 5 0 5"));
        assertEquals("minecraft:air", s.all("data block 6 0 5"));
        assertTrue(s.all("data block 9 0 9").startsWith("minecraft:chest"), "bernd's chest stays");
        assertTrue(s.server.overworld().getAllEntities().stream().noneMatch(e -> e.getType().toString().equals("item")), "nothing dropped");
        // The entities are counted only after a tick has run; the one armor stand left is the
        // summoned one, which had no owner.
        s.tick(1);
        assertEquals(List.of("armor_stand"), placeables(s));
        s.run("stop");

        // entities of an earlier life that load later (here: the world saved before the death) go too
        copy(saved, dir.resolve("world"));
        // Booting the copied world loads anna's placed entities of her earlier life again; after a
        // tick, only the ownerless stand may remain.
        s = new Srv(dir);
        s.tick(1);
        assertEquals(List.of("armor_stand"), placeables(s));

        // each death.* setting keeps its part; no broadcast when off
        Files.writeString(s.hc("config.yml"), "death: {reset-xp: false, clear-ender-chest: false, reset-spawn: false, broadcast: false}\n");
        s.run("hardcore reload");
        s.run("player anna join");
        s.run("player anna give 0 diamond 5");
        s.run("player anna give ender3 diamond 9");
        s.run("player anna xp 3");
        s.run("player anna spawnpoint 20 0 20");
        s.run("player anna give craft2 bread 2"); // no other menu open: the own inventory's grid and cursor
        s.run("player anna give invcursor dirt 1");
        assertFalse(s.all("kill anna").contains("verloren"));
        info = s.info("anna");
        assertTrue(info.contains("xp 3/21/21 | spawn 20, 0, 20") && info.contains("inventory [] | ender [9 diamond] | craft [] | carried empty/empty"), info);
        // count skips removed entities, so this counts only item entities still in the world.
        assertEquals(0, s.count("item"), "nothing dropped");
        s.stop();
    }

    /**
     * Returns the types of the overworld entities of the three placed kinds. Entities already
     * flagged as removed are left out.
     */
    private static List<String> placeables(Srv s) {
        return s.server.overworld().getAllEntities().stream().filter(e -> !e.isRemoved()).map(e -> e.getType().toString())
                .filter(t -> List.of("armor_stand", "item_frame", "chest_minecart").contains(t)).toList();
    }

    /**
     * Files.walk yields a directory before its contents, so each target folder exists before files
     * are copied into it. Existing files are overwritten, and extra files in the target are left
     * in place.
     */
    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : files.toList()) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
