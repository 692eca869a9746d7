/*
 * Takes an admin through the intro preview. The console is refused. A plain preview opens as a
 * non-lobby intro without ready counting and plays music as soon as the player is ready. preview
 * tp closes the running preview and moves the player to the start position named after him. The
 * close-preview action starts the blackout and holds him in place. Once the lobby is armed, no
 * preview is given.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: preview, its teleport variant and the close-preview action. */
class PreviewTest {
    @Test
    void previewOpensClosesAndIsRefusedInTheLobby(@TempDir Path dir) throws Exception {
        Srv.media(dir);
        Srv s = new Srv(dir);
        s.run("player anna join");
        s.run("op anna");
        assertEquals("[Hardcore] Nur im Spiel moeglich.", s.all("hardcore preview"));
        s.run("player anna move 7 0 7");
        s.run("player anna run hardcore setpos anna");
        s.run("player anna move 0 0 0");
        // The inbox is read only to drain it, so the next read holds just what the preview sends.
        s.inbox("anna");

        s.run("player anna run hardcore preview");
        String a = s.inbox("anna");
        assertTrue(a.contains("Open[lobby=false, admin=true"), a);
        assertFalse(a.contains("Status["), a);
        // A preview without tp leaves anna where she stands.
        assertTrue(s.info("anna").contains("at 0.00 0.00 0.00"));
        s.run("player anna send hardcore:ready");
        s.tick(1);
        assertTrue(s.inbox("anna").contains("payload: Music[offsetMillis=0]")); // a preview plays at once

        s.run("player anna run hardcore preview tp"); // replaces the running preview, at his own position
        assertTrue(s.inbox("anna").contains("payload: Close[]"));
        assertTrue(s.info("anna").contains("at 7.00 0.00 7.00"));
        s.run("player anna send hardcore:action v:2"); // "close preview": the blackout runs, the player is held
        s.tick(1);
        assertTrue(s.inbox("anna").contains("payload: Release[black=12.0"));
        s.run("player anna move 1 0 1");
        s.tick(1);
        // The move to 1 0 1 is undone within the tick, because the blackout holds her at the
        // preview position 7 0 7.
        assertTrue(s.info("anna").contains("at 7.00 0.00 7.00"));

        s.run("hardcore lobby");
        assertTrue(s.all("player anna run hardcore preview").contains("[anna] [Hardcore] Waehrend das Intro scharf ist, gibt es keine Vorschau."));
        s.stop();
    }
}
