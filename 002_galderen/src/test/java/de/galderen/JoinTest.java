/*
 * Checks how joining works. A player without the client mod is disconnected with the configured
 * missing-mod message and never reaches the player list. A player with the mod gets the asset
 * manifest during SETUP but no intro. After /hardcore lobby, a new joiner gets the lobby intro and
 * counts toward the expected players.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: joining with and without the client mod, in SETUP and during the lobby. */
class JoinTest {
    @Test
    void joinRulesFollowTheModAndThePhase(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/hardcore"));
        Files.writeString(dir.resolve("config/hardcore/config.yml"), "missing-mod-message: \"Ohne Mod kein Spiel\"\n");
        Srv s = new Srv(dir);
        assertTrue(s.all("player bernd join nomod").contains("bernd lost connection: Ohne Mod kein Spiel"));
        assertNull(s.server.getPlayerList().getPlayerByName("bernd"));

        s.run("player anna join");
        String a = s.inbox("anna");
        // No intro media was written here, so the manifest carries empty hashes and zero sizes.
        assertTrue(a.contains("payload: Manifest[imageHash=, imageSize=0, musicHash=, musicSize=0]"), a); // SETUP: assets ahead
        assertFalse(a.contains("Open["), a);

        s.run("hardcore lobby");
        s.run("player carl join");
        assertTrue(s.inbox("carl").contains("payload: Open[lobby=true, admin=false"));
        // 0/4 because carl has opened the intro but not sent ready; config.yml sets no
        // intro.expected-players here.
        assertTrue(s.all("hardcore").contains("Im Intro: 0/4"));
        s.stop();
    }
}
