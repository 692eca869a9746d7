/*
 * Starts without media, then writes intro.png and music.wav and reloads. The command answers at
 * once, but the finished report arrives only through later server ticks. The joined player then
 * gets a manifest with hashes and sizes. A setup after /hardcore lobby sends Close and lets the
 * player move freely again.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: reload rebuilds the media off the server thread; setup cancels every intro. */
class ReloadTest {
    @Test
    void reloadReportsBackAndSetupCancels(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
        s.run("player anna join");
        s.inbox("anna");
        assertTrue(s.all("hardcore").contains("Bild: NEIN | Musik: NEIN"));
        Srv.media(dir);
        assertEquals("[Hardcore] Bereite Bild und Musik neu auf …", s.all("hardcore reload"));
        String out = "";
        // Up to 300 single ticks with 20 ms pauses wait for the rebuild; the finished message
        // arrives in the output of one of those tick commands.
        for (int i = 0; i < 300 && !out.contains("Fertig"); i++) {
            out = s.all("tick step 1");
            Thread.sleep(20);
        }
        assertTrue(out.contains("[Hardcore] Fertig. Vorschau des Bildes: config/hardcore/preview.png  |  Im Spiel: /hardcore preview"), out);
        assertTrue(s.all("hardcore").contains("Bild: ja | Musik: ja"));
        // Each hash is 40 lowercase hex digits, and the sizes are whole numbers.
        assertTrue(s.inbox("anna").matches("(?s).*Manifest\\[imageHash=[0-9a-f]{40}, imageSize=\\d+, musicHash=[0-9a-f]{40}.*"));

        s.run("hardcore lobby");
        s.inbox("anna");
        assertEquals("[Hardcore] Zurueck im Setup-Modus: kein Intro beim Join.", s.all("hardcore setup"));
        assertTrue(s.inbox("anna").contains("payload: Close[]"));
        s.run("player anna move 3 0 3");
        s.tick(1);
        assertTrue(s.info("anna").contains("at 3.00 0.00 3.00"));
        assertTrue(s.all("hardcore").contains("Phase: SETUP"));
        s.stop();
    }
}
