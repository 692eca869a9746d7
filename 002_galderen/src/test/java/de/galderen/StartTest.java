/*
 * Boots a server on a temporary folder seeded by Srv.media and checks the status text of /hardcore
 * and its alias /hc, along with the files built on first start: tune.json, preview.png and the
 * cached music. It then restarts twice. The first restart shows that config.yml and the ogg are
 * reused and that the phase is read from state.json. The second shows that an unknown phase name
 * falls back to SETUP. Finally it shows that an integrated server gets neither the mod instance
 * nor the command, while Main.boot does register it.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 (start) and job 2 (status command). */
class StartTest {
    @Test
    void startBuildsFilesOnceAndReadsThePhase(@TempDir Path dir) throws Exception {
        Srv.media(dir);
        // The box starts at 100,100 and is 400 by 100 in config units; the pixel bounds checked
        // below are these numbers times 2.56, the scale at which the picture lands 2560 wide.
        Files.writeString(dir.resolve("config/hardcore/config.yml"), "intro:\n  text: \"HALLO WELT\"\n  text-box: {x: 100, y: 100, width: 400, height: 100}\n");
        Srv s = new Srv(dir);
        String out = s.all("hardcore");
        assertTrue(out.contains("Phase: SETUP | Bild: ja | Musik: ja | Im Intro: 0/4 | Musik laeuft: nein"), out);
        assertTrue(out.contains("Befehle: /hardcore lobby | start | music | preview [tp] | setpos | delpos | pos | reload | setup"), out);
        // The alias must give the very same lines, not just a similar status.
        assertEquals(out, s.all("hc"));
        assertTrue(Files.exists(s.hc("tune.json")));
        // picture: scaled to 2560 wide, the text drawn white inside its box only
        BufferedImage p = ImageIO.read(s.hc("preview.png").toFile());
        assertEquals(2560, p.getWidth());
        assertEquals(1280, p.getHeight());
        int in = 0, out2 = 0;
        // Only every second pixel in each direction is sampled, which is enough to find text and
        // four times cheaper.
        for (int y = 0; y < p.getHeight(); y += 2) for (int x = 0; x < p.getWidth(); x += 2) {
            // Only the blue byte is tested, so a pixel counts as text when its blue is 200 or
            // more.
            if ((p.getRGB(x, y) & 0xFF) < 200) continue;
            // 100 times 2.56 is 256, 100 + 400 is 500, and 500 times 2.56 is 1280; the bottom edge
            // is (100 + 100) times 2.56, which is 512.
            boolean box = x >= 256 && x < 1280 && y >= 256 && y < 512;
            if (box) in++; else out2++;
        }
        assertTrue(in > 100, "text pixels in the box: " + in);
        // Not a single bright sample may fall outside the box.
        assertEquals(0, out2);
        // The ogg's timestamp is kept so the restart can show the file was not encoded again.
        long ogg = Files.getLastModifiedTime(s.hc("cache/music.ogg")).toMillis();
        // The meta file begins with the source name and a '|' separator.
        assertTrue(Files.readString(s.hc("cache/music.meta")).startsWith("music.wav|"));
        s.run("stop");

        // config.yml is never overwritten; the phase comes from state.json; the music stays cached
        Files.writeString(s.hc("state.json"), "{\"phase\": \"RUNNING\"}");
        // The pause makes any rewrite of music.ogg after the restart carry a different millisecond
        // stamp.
        Thread.sleep(20);
        s = new Srv(dir);
        assertTrue(Files.readString(s.hc("config.yml")).contains("HALLO WELT"));
        assertTrue(s.all("hardcore").contains("Phase: RUNNING | Bild: ja | Musik: ja"));
        assertEquals(ogg, Files.getLastModifiedTime(s.hc("cache/music.ogg")).toMillis());
        s.run("stop");
        Files.writeString(s.hc("state.json"), "{\"phase\": \"VERSCHOLLEN\"}");
        s = new Srv(dir);
        // "VERSCHOLLEN" is no known phase, so the status starts again from SETUP.
        assertTrue(s.all("hardcore").startsWith("[Hardcore] Phase: SETUP"));
        s.run("stop");

        // a server that is not dedicated leaves the mod inactive: no commands, no hooks
        IntegratedServer single = new IntegratedServer(dir.resolve("single"));
        single.start();
        // Starting the integrated server leaves no mod instance behind.
        assertNull(HardcoreMod.instance());
        assertNull(single.getCommands().getDispatcher().getRoot().getChild("hardcore"));
        // The same folder booted as a dedicated server does get the command.
        assertNotNull(Main.boot(dir).getCommands().getDispatcher().getRoot().getChild("hardcore"));
    }
}
