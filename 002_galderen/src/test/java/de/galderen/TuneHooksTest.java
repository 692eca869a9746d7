package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: the tune hooks change items, arrows, hoppers, mobs and tracking. */
class TuneHooksTest {
    @Test
    void tuneHooksChangeWhatTheGameDoes(@TempDir Path dir) throws Exception {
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

        s.run("player anna join");
        // caps per player: 3 monsters and 2 animals, however long it runs
        s.run("tune set monster 3");
        s.run("tune set tiere 2");
        s.run("tune set despawn-zufall 64");
        s.tick(20);
        assertEquals(3, s.count("zombie"));
        assertEquals(2, s.count("cow"));

        // spawn interval: one attempt every 4th tick
        s.run("tune set monster 200");
        s.run("tune set spawn-takt 4");
        s.tick(20);
        assertEquals(3 + 5, s.count("zombie"));
        s.run("tune set monster 0");
        s.run("tune set tiere 0");

        // despawn at once beyond the hard distance: vanilla 128, tuned 40
        Entity far = s.summon("zombie 60.5 0 0.5");
        s.tick(1);
        assertFalse(far.isRemoved());
        s.run("tune set despawn-sofort 40");
        Entity near = s.summon("zombie 30.5 0 0.5");
        s.tick(1);
        assertTrue(far.isRemoved());
        assertFalse(near.isRemoved());

        // AI of far mobs every 4th tick, near ones (within 16) every tick
        s.run("tune set despawn-sofort 128");
        s.run("tune set ki-takt 4");
        s.run("tune set ki-nahbereich 16");
        Mob thinker = (Mob) s.summon("zombie 10.5 0 0.5");
        Mob dreamer = (Mob) s.summon("zombie 50.5 0 0.5");
        s.tick(20);
        assertEquals(20, thinker.aiSteps);
        assertEquals(5, dreamer.aiSteps);

        // pushes: five mobs on one spot push each of the others (4), tuned to at most 2
        LivingEntity[] pile = new LivingEntity[5];
        for (int i = 0; i < 5; i++) pile[i] = (LivingEntity) s.summon("zombie 20.5 0 20.5");
        s.tick(1);
        assertEquals(4, pile[0].pushes);
        s.run("tune set kollisionen 2");
        for (int i = 0; i < 5; i++) pile[i] = (LivingEntity) s.summon("zombie -20.5 0 -20.5");
        s.tick(1);
        for (LivingEntity e : pile) assertEquals(2, e.pushes);

        // tracking: 128 blocks at 100 %, 64 at 50 %
        assertTrue(s.all("player anna tracked").contains("within 128 blocks"));
        s.run("tune set entity-sichtweite 50");
        assertTrue(s.all("player anna tracked").contains("within 64 blocks"));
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
