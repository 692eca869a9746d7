package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12, things: item and junk lifetime, merge radius, arrow lifetime, hopper cooldown. */
class TuneItemsTest {
    @Test
    void tuneHooksChangeItemsArrowsAndHoppers(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
        // lifetimes: items 30 s, junk (cobblestone) 5 s, arrows 5 s; vanilla 300 s and 60 s
        s.run("tune set item-despawn 30");
        s.run("tune set muell-despawn 5");
        Entity diamond = s.summon("item 0.5 0 0.5 diamond");
        Entity junk = s.summon("item 10.5 0 0.5 cobblestone");
        Entity arrow = s.summon("arrow 20.5 0 0.5");
        s.tick(99);
        assertFalse(junk.isRemoved() || arrow.isRemoved());
        s.tick(1);
        assertTrue(junk.isRemoved());
        assertFalse(arrow.isRemoved()); // still vanilla: 1200 ticks
        s.run("tune set pfeil-despawn 5");
        Entity arrow2 = s.summon("arrow 30.5 0 0.5");
        s.tick(100);
        assertTrue(arrow2.isRemoved());
        s.tick(399);
        assertFalse(diamond.isRemoved());
        s.tick(1);
        assertTrue(diamond.isRemoved());

        // merging: 1.2 blocks apart stays apart at 0.5, merges at 1.5
        Entity a = s.summon("item 40.5 0 0.5 dirt");
        Entity b = s.summon("item 41.7 0 0.5 dirt");
        s.tick(4);
        assertFalse(a.isRemoved() || b.isRemoved());
        s.run("tune set item-sammelradius 15");
        s.tick(4);
        assertTrue(a.isRemoved() ^ b.isRemoved());

        // hoppers: one item every 8 ticks, tuned every 40
        assertEquals(10, hopper(s, 50, 80));
        s.run("tune set trichter-takt 40");
        assertEquals(2, hopper(s, 60, 80));
        s.stop();
    }

    /** A hopper with 10 diamonds above a chest: how many arrive within the ticks. */
    private static int hopper(Srv s, int x, int ticks) {
        s.run("setblock " + x + " 0 0 chest");
        s.run("setblock " + x + " 1 0 hopper");
        s.run("item " + x + " 1 0 0 diamond 10");
        s.tick(ticks);
        return ((Container) s.server.overworld().getBlockEntity(new BlockPos(x, 0, 0))).getItem(0).getCount();
    }
}
