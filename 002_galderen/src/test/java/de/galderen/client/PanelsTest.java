/*
 * Boots a server with Alex as op and his client joined, then runs two ordered methods on that
 * client. The first opens the tune panel by command and shows that hover help, the + button,
 * dragging, the reset button and presets each end up in tune.json after a tick. It also shows that
 * a console change reaches the panel only at its 40-tick refresh. The second opens the graphics
 * panel by command and by key, applies a view-distance step to options.txt, and shows that neither
 * way opens a panel while another screen or the intro is in front.
 */
package de.galderen.client;

import static de.galderen.client.Run.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 5 (/tune opens TuneScreen) and job 6 (/grafik opens GrafikScreen). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PanelsTest {

    @BeforeAll
    static void start() throws IOException {
        boot(BASE);
        run("op Alex");
        run("client join Alex");
        tick(4);
    }

    /**
     * All whitespace is stripped so key and value can be matched however the JSON is formatted.
     */
    static String tuneJson() throws IOException {
        return Files.readString(dir.resolve("config/hardcore/tune.json")).replaceAll("\\s", "");
    }

    @Test
    @Order(1)
    void tuneScreenChangesGoToTheServerAndTheStateComesBack() throws IOException {
        run("client cmd tune");
        tick(1);
        String s = shot();
        for (String t : new String[] {"screen TuneScreen", "SERVER-LEISTUNG", "WELT", "MOB-LIMITS", "Vorlagen:", "Sparsam", "Schließen"})
            assertTrue(s.contains(t), t);
        // The row's drawn centre is used to hover the mouse over it.
        int[] monster = at(s, "Monster");
        run("client mouse " + monster[0] + " " + monster[1]);
        assertTrue(shot().contains("Wie viele Monster pro Spieler"), "help of the hovered row");
        // One step up from the vanilla 70 gives 75.
        run("client click +");
        tick(1);
        assertTrue(tuneJson().contains("\"monster\":75"));
        assertNotNull(at(shot(), "75"));

        // The drag runs from x 400 to x 300 on the monster row and ends at its left end, so 0.
        run("client drag 400 " + monster[1] + " 300 " + monster[1]);
        tick(1);
        assertTrue(tuneJson().contains("\"monster\":0"), "dragged to the left end");
        run("client click ×");
        tick(1);
        assertTrue(tuneJson().contains("\"monster\":70"), "× resets to vanilla");

        run("client click Sparsam");
        tick(1);
        assertTrue(tuneJson().contains("\"monster\":50"));
        assertNotNull(at(shot(), "50"));

        run("tune set monster 40");
        // The panel still shows the old value right after the console change.
        assertNull(at(shot(), "40"), "not yet refreshed");
        tick(40);
        assertNotNull(at(shot(), "40"), "refreshed every 40 ticks");
        run("client click Schließen");
        assertTrue(shot().contains("screen none"));
    }

    @Test
    @Order(2)
    void grafikOpensByCommandOrKeyOnlyWhenFreeAndAppliesOptions() throws IOException {
        run("client cmd grafik");
        tick(1);
        String s = shot();
        assertTrue(s.contains("screen GrafikScreen") && s.contains("GRAFIK") && s.matches("(?s).*text \\d+,\\d+ \\d+ FPS .*"));
        // Hovering the view-distance row picks which row the + below changes.
        int[] view = at(s, "Sichtweite");
        run("client mouse " + view[0] + " " + view[1]);
        run("client click +");
        // The option is written to options.txt at once, and 12 becomes 13.
        assertTrue(Files.readString(dir.resolve("client/options.txt")).contains("renderDistance:13"));
        assertNotNull(at(shot(), "13 Chunks"));

        run("client key key.hardcore.grafik");
        tick(1);
        // The key press is ignored because a screen is already open.
        assertTrue(shot().contains("screen GrafikScreen"), "another screen is open: nothing new opens");
        run("client click Schließen");
        run("client key key.hardcore.grafik");
        tick(1);
        assertTrue(shot().contains("screen GrafikScreen"));
        run("client click Schließen");

        run("hardcore lobby");
        tick(2);
        run("client cmd grafik");
        run("client key key.hardcore.grafik");
        tick(1);
        assertTrue(shot().contains("screen IntroScreen"), "not while the intro covers");
        tick(5);
        // Five ticks later, the intro is still in front, so the blocked request was dropped rather
        // than queued.
        assertTrue(shot().contains("screen IntroScreen"), "the wish is dropped, not kept");
    }
}
