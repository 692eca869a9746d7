/*
 * Alex is made an op, which gives him the admin buttons, and the lobby is opened with a 2 s
 * blackout. The methods run in order on the same client. First the admin view: a picture fading in
 * from black, the ready heads, the buttons, Esc being ignored and the game music held off. Next,
 * texture reuse under window resizes. Last, a second player who only waits and may leave, and a
 * preview during setup that has only its close button.
 */
package de.galderen.client;

import static de.galderen.client.Run.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 2: the intro window; texture reuse; the window of other players and of a preview. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IntroWindowTest {

    @BeforeAll
    static void start() throws IOException {
        boot(BASE + "blackout:\n  seconds: 2\n");
        run("op Alex");
        run("hardcore lobby");
    }

    @Test
    @Order(1)
    void adminSeesPictureHeadsAndButtonsEscapeStaysGameMusicHeldOff() throws IOException {
        run("client join Alex");
        tick(3);
        // The screenshot must be taken so that pixel reads the current frame.
        shot();
        // 480,270 is the centre of the 960 by 540 window that the resize back at the end of the
        // second method restores.
        assertTrue(brightness(pixel(480, 270)) < 60, "the picture fades in from black");
        tick(40);
        String s = shot();
        for (String t : new String[] {"screen IntroScreen", "1/2 bereit", "Verlassen", "♪ Musik starten", "▶ Spiel starten"})
            assertTrue(s.contains(t), t);
        assertFalse(s.contains("Warte"));
        assertTrue(brightness(pixel(480, 270)) > 150, "the picture is shown");
        assertNotEquals(pixel(412, 22), 0x000000, "the ready player's face");

        // Three spread samples are compared across one tick; any change passes.
        int[] before = {pixel(100, 100), pixel(300, 200), pixel(700, 400)};
        tick(1);
        shot();
        assertFalse(java.util.Arrays.equals(before, new int[] {pixel(100, 100), pixel(300, 200), pixel(700, 400)}),
                "embers and the breathing zoom move the picture");
        run("client key key.escape");
        assertTrue(shot().contains("screen IntroScreen"), "Esc does not close the intro");
        // 120 ticks are 6 s with the intro open, enough for game music to have started if it were
        // not held off.
        tick(120);
        assertFalse(all("client sounds").contains("music.game"), "game music is held off");
        run("client click ♪ Musik starten");
        tick(2);
        assertNotNull(music());
    }

    @Test
    @Order(2)
    void textureIsReusedWithin32PixelsOfItsWidth() {
        // 980 is 20 pixels from 960, within the 32-pixel margin, so the texture is kept.
        assertTrue(shot().contains("textures 1 alive, 1 made"));
        run("client resize 980 550");
        assertTrue(shot().contains("textures 1 alive, 1 made"));
        run("client resize 1280 720");
        // 1280 is 320 pixels away, so a second texture is made.
        assertTrue(shot().contains("textures 1 alive, 2 made"));
        // Going back to 960 by 540 keeps pixel coordinates valid for the next method.
        run("client resize 960 540");
    }

    @Test
    @Order(3)
    void othersWaitWithMovingDotsAndMayLeaveAPreviewHasOnlyItsCloseButton() {
        run("client leave");
        run("client join Bea");
        tick(3);
        String s = shot();
        assertFalse(s.contains("Musik starten") || s.contains("Spiel starten"));
        // The whole line, including its drawn position, is kept so the next frame can differ.
        String wait = s.lines().filter(l -> l.contains("Warte")).findFirst().orElseThrow();
        tick(10);
        assertNotEquals(wait, shot().lines().filter(l -> l.contains("Warte")).findFirst().orElseThrow(), "the dots move");
        run("client click Verlassen");
        // Leaving through the button removes Bea on the server side too.
        assertNull(server.getPlayerList().getPlayerByName("Bea"));
        assertTrue(shot().contains("screen none"));

        // In the setup phase, Alex can join and open the preview through a client command.
        run("hardcore setup");
        run("client join Alex");
        tick(2);
        run("client cmd hardcore preview");
        tick(2);
        s = shot();
        assertTrue(s.contains("Vorschau schließen (Musik blendet aus)"));
        assertFalse(s.contains("Verlassen") || s.contains("bereit"));
        run("client click Vorschau schließen (Musik blendet aus)");
        tick(2);
        assertFalse(shot().contains("Vorschau schließen"), "released: the blackout begins");
        // 40 ticks cover the 2 s blackout, after which no screen remains.
        tick(40);
        assertTrue(shot().contains("screen none"));
    }
}
