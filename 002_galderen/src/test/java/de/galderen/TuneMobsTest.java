package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12, mobs: caps, despawn distance, spawn interval, AI interval and range, pushes, tracking distance. */
class TuneMobsTest {
    @Test
    void tuneHooksChangeMobsAndTracking(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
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
}
