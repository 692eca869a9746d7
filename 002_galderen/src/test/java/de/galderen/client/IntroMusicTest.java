/*
 * Boots with the music in the "music" category at volume 0.5 with a 1 s fade-out, and a 1 s
 * blackout with a 0.5 s fade-in, then lets Alex join the lobby. The first method follows the
 * looping track from /hardcore music through a rejoin mid-track and the fade after /hardcore
 * start. The second sends Open and Music payloads by hand to show that an offset skips into the
 * track and that it then ends without looping.
 */
package de.galderen.client;

import static de.galderen.client.Run.*;
import static org.junit.jupiter.api.Assertions.*;

import de.galderen.Net;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 3: the intro music; offsets of a late start. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IntroMusicTest {

    @BeforeAll
    static void start() throws IOException {
        boot(BASE + "music:\n  category: music\n  volume: 0.5\n  fade-out-seconds: 1\nblackout:\n  seconds: 1\n  fade-in-seconds: 0.5\n");
        run("hardcore lobby");
        run("client join Alex");
        tick(5);
    }

    @Test
    @Order(1)
    void playsTheCachedOggInItsCategoryLoopingFromTheOffsetAndFadesAfterRelease() {
        assertNull(music());
        run("hardcore music");
        tick(1);
        // One tick is 1/20 s, so the track stands at 0.05 s.
        assertTrue(all("client sounds").matches("(?s).*hardcore:intro_music music at 0\\.05s volume 0\\.50 looping.*"));
        tick(40);
        // 40 more ticks are 2 s: 0.05 + 2 = 2.05.
        assertEquals(2.05f, music()[0], 0.01f);
        tick(30);
        // 30 more ticks reach 3.55 s, which wraps on the 3 s track to 0.55.
        assertEquals(0.55f, music()[0], 0.01f, "the 3 s track starts over");

        run("client leave"); // a player ready later gets the current offset
        tick(10);
        run("client join Alex");
        tick(2);
        // The rejoin starts the track at the server's current offset, not at zero.
        float at = music()[0];
        assertTrue(at > 1.0f && at < 2.0f, "started at the offset: " + at);

        run("hardcore start");
        // Just past the 1 s blackout, the volume is still the configured 0.5.
        tick(21);
        assertEquals(0.5f, music()[1], 0.001f, "full volume while black");
        tick(10);
        float half = music()[1];
        assertTrue(half > 0.05f && half < 0.3f, "fading: " + half);
        // 43 ticks in all is more than the blackout plus the 1 s fade-out.
        tick(12);
        assertNull(music(), "faded out after 1 s");
    }

    @Test
    @Order(2)
    void anOffsetSkipsIntoTheTrackWhichEndsEarlierWithoutLoop() {
        Net.Open open = new Net.Open(true, false, "T", "Warte", "", 1.0f, "master", false, false, false);
        send("Alex", open);
        // The offset is in milliseconds, so 2000 starts the track 2 s in.
        send("Alex", new Net.Music(2000));
        tick(2);
        assertEquals(2.05f, music()[0], 0.06f);
        tick(20);
        // From 2 s, the 3 s track has one second left, which 20 ticks use up.
        assertNull(music(), "the last second played, then the track ended");
        send("Alex", open);
        send("Alex", new Net.Music(0));
        tick(22);
        // Offset 0 plus 22 ticks is about 1.1 s, within the tolerance of 1.05.
        assertEquals(1.05f, music()[0], 0.06f);
    }
}
