package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void startWritesConfigStateTuneAndStatusCommand(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
        assertTrue(Files.readString(s.hc("config.yml")).contains("require-client-mod: true"));
        assertTrue(Files.exists(s.hc("tune.json")));
        String out = s.all("hardcore");
        assertTrue(out.contains("Phase: SETUP | Bild: NEIN | Musik: NEIN | Im Intro: 0/4"), out);
        assertTrue(out.contains("Befehle: /hardcore lobby"), out);
        assertEquals(out, s.all("hc"));
    }
}
