package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the start releases the lobby with the blackout timings. */
class ReleaseTest {
    @Test
    void startReleasesTheLobby(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/hardcore"));
        Files.writeString(dir.resolve("config/hardcore/config.yml"), "require-client-mod: false\n"
                + "blackout: {seconds: 2, eye-open-seconds: 1, title: \"<red>Los\", subtitle: \"geht's\"}\n");
        Srv s = new Srv(dir);
        s.run("player anna join");
        s.run("player bernd join nomod");
        s.run("op anna");
        assertEquals("[Hardcore] Es laeuft kein Intro (Phase SETUP). Erst /hardcore lobby.", s.all("hardcore start"));
        s.run("hardcore lobby");
        s.inbox("anna");
        s.run("player anna send hardcore:action v:1"); // the admin's start button
        s.tick(1);
        assertTrue(s.all("hardcore").contains("Phase: RUNNING"));
        for (int i = 0; i < 50 && !Files.readString(s.hc("state.json")).contains("RUNNING"); i++) Thread.sleep(20);
        assertTrue(Files.readString(s.hc("state.json")).contains("\"phase\": \"RUNNING\""));
        assertTrue(s.inbox("anna").contains("payload: Release[black=2.0, fadeIn=1.5, textDelay=2.0, textIn=3.0, textOut=1.5, "
                + "eyeOpen=1.0, musicFade=12.0, title=Los, subtitle=geht's]"));

        // without the mod: free at once; with it: held through the blackout (40 ticks)
        s.run("player bernd move 5 0 5");
        s.run("player anna move 5 0 5");
        s.tick(1);
        assertTrue(s.info("bernd").contains("at 5.00 0.00 5.00"));
        assertTrue(s.info("anna").contains("at 0.50 0.00 0.50"));
        s.tick(39);
        s.run("player anna move 5 0 5");
        s.tick(1);
        assertTrue(s.info("anna").contains("at 5.00 0.00 5.00"));
        // the session ends when the eyes are open (20 ticks later): a setup closes nothing any more
        s.tick(20);
        s.run("hardcore setup");
        assertFalse(s.inbox("anna").contains("Close"));
        assertEquals("[Hardcore] Es laeuft kein Intro (Phase SETUP). Erst /hardcore lobby.", s.all("hardcore start"));
        s.stop();
    }
}
