/*
 * Configures a 3 s blackout with a 1 s fade-in, a title delay of 1 s with half-second text fades,
 * eyes that open over 1 s, and a 1 s music fade-out. Alex, as op, releases the intro from the
 * lobby. Screenshots taken at fixed ticks then follow the hidden cursor, the fade to black, the
 * title and subtitle, and the eyes opening over the game, while a toast added during the intro
 * stays hidden until the picture returns.
 */
package de.galderen.client;

import static de.galderen.client.Run.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Job 4: the release, its timings, the cursor, the eyes and the toasts. */
class ReleaseTest {

    @Test
    void blackoutTitleThenEyesOverTheGameWhileToastsWait() throws IOException {
        boot(BASE + "blackout:\n  seconds: 3\n  fade-in-seconds: 1\n  text-delay-seconds: 1\n  text-fade-in-seconds: 0.5\n"
                + "  text-fade-out-seconds: 0.5\n  eye-open-seconds: 1\n  title: Willkommen\n  subtitle: Viel Glück\n"
                + "music:\n  fade-out-seconds: 1\n");
        run("op Alex");
        run("hardcore lobby");
        run("client join Alex");
        tick(40);
        // The toast is added while the intro covers the screen, so it must wait.
        Minecraft.getInstance().getToastManager().addToast(Component.literal("Erfolg erzielt"));
        String lobby = shot();
        assertFalse(lobby.contains("Erfolg"), "no toast while the intro covers the screen");
        assertTrue(lobby.contains("cursor visible"));
        // The picture's brightness is the baseline the fade to black is measured against.
        int picture = brightness(pixel(480, 270));

        run("client click ▶ Spiel starten");
        tick(2); // the action reaches the server, the release comes back
        tick(10);
        String s = shot();
        assertTrue(s.contains("cursor hidden"));
        assertFalse(s.contains("Spiel starten") || s.contains("Willkommen"));
        assertTrue(brightness(pixel(480, 270)) < picture * 0.8, "the blackout fades in");
        tick(10);
        shot();
        // 22 ticks after the click, the 1 s fade-in is over, so the lower middle is pure black.
        assertEquals(0, pixel(480, 400), "black after the fade-in");
        tick(10);
        s = shot();
        assertTrue(s.contains("Willkommen") && s.contains("Viel Glück"), "title and subtitle between text delay and black");
        assertFalse(s.contains("Erfolg"));
        // 64 ticks after the click, just past the 3 s blackout, the eyes have started to open.
        tick(32);
        s = shot();
        assertFalse(s.contains("Willkommen"));
        assertTrue(s.contains("screen none") && s.contains("cursor visible"), "the eyes open over the game");
        // The top row is still under the lids while the eyes open.
        assertEquals(0, pixel(480, 2), "the lids still cover the top");
        assertTrue(s.contains("Erfolg erzielt"), "toasts return with the picture");
        tick(20);
        shot();
        // 20 ticks later, past the 1 s eye opening, the top pixel must be the asserted colour
        // rather than lid black.
        assertEquals(0x78A7FF, pixel(480, 2), "eyes open: the intro has ended");
        assertFalse(IntroClient.INSTANCE.covering());
    }
}
