/*
 * Covers start positions. setpos from the console only tells you to stand in place in the game.
 * Players save their position and view direction under a number or a name. The listing, the lobby
 * teleport and delpos are then checked against the saved set.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: start positions, named before numbered. */
class PositionTest {
    @Test
    void positionsAreSetListedDeletedAndUsedByTheLobby(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
        for (String p : new String[] {"anna", "bernd", "carl"}) s.run("player " + p + " join");
        s.run("op anna");
        assertTrue(s.all("hardcore setpos 1").contains("Im Spiel an die gewuenschte Stelle stellen"));
        assertEquals("[Hardcore] Keine Startpositionen gesetzt - beim Start wird niemand teleportiert.", s.all("hardcore pos"));
        s.run("player anna move 10 0 10");
        s.run("player anna run hardcore setpos 10");
        s.run("player anna move 20 5 20");
        assertEquals("[anna] [Hardcore] Startposition \"2\" gespeichert (inkl. Blickrichtung).", s.all("player anna run hardcore setpos 2"));
        s.run("player anna move -0.5 0 3.7");
        s.run("player anna run hardcore setpos 3");
        s.run("player anna move 30 64 30");
        s.run("player anna run hardcore setpos Bernd");
        // Names are stored in lower case, so Bernd is listed as bernd, and the list is in text
        // order, so 10 comes before 2. Coordinates are shown rounded down: -0.5 shows as -1 and
        // 3.7 as 3.
        assertEquals("[Hardcore] 10: minecraft:overworld 10 0 10\n[Hardcore] 2: minecraft:overworld 20 5 20\n"
                + "[Hardcore] 3: minecraft:overworld -1 0 3\n[Hardcore] bernd: minecraft:overworld 30 64 30", s.all("hardcore pos"));

        // bernd gets the position named after him. anna and carl get 2 and 3 while 10 stays
        // unused, so numbers are handed out by value, not in the listing's text order.
        s.run("hardcore lobby");
        assertTrue(s.info("anna").contains("at 20.00 5.00 20.00"));
        assertTrue(s.info("bernd").contains("at 30.00 64.00 30.00"));
        // carl lands on the exact saved -0.50 and 3.70; the whole numbers in the listing only
        // affect what is shown.
        assertTrue(s.info("carl").contains("at -0.50 0.00 3.70"));

        // delpos finds the lower-case bernd from the capitalised name.
        assertEquals("[Hardcore] Startposition \"Bernd\" geloescht.", s.all("hardcore delpos Bernd"));
        s.run("hardcore delpos 10");
        assertEquals("[Hardcore] 2: minecraft:overworld 20 5 20\n[Hardcore] 3: minecraft:overworld -1 0 3", s.all("hardcore pos"));
        s.stop();
    }
}
