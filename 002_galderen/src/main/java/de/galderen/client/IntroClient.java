/*
 * Holds all client intro state in one instance that is used from the client thread. Assets arrive
 * in the cache, an open payload shows the covering IntroScreen, and a single Ready packet is sent
 * once the cache is complete. A release payload starts a timeline measured from releasedAt. The
 * screen stays black for black() seconds; then the music fades, the screen is removed, and
 * extractEyes draws opening eyelids over the game for eyeOpen() seconds. Ticking drives this
 * timeline and clears the intro once both the eyes and the music are done. Reset aborts everything
 * but keeps the decoded texture.
 */
package de.galderen.client;

import com.mojang.blaze3d.platform.NativeImage;

import de.galderen.HardcoreMod;
import de.galderen.Net;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Util;

import org.lwjgl.sdl.SDLMouse;

/**
 * Kompletter Client-Zustand des Intros: Bildcache, der Bildschirm, die Musik
 * und der Ablauf Schwarzbild - Augen auf - Spiel.
 */
final class IntroClient {

    static final IntroClient INSTANCE = new IntroClient();

    /**
     * The cache calls assetsChanged on updates, which can invalidate the texture and send Ready.
     */
    final AssetCache assets = new AssetCache(this::assetsChanged);

    // Zustand der laufenden oder zuletzt gezeigten Einblendung
    Net.Open open;
    /**
     * The same empty status is restored by reset, so readyPlayers returns an empty list after an
     * abort.
     */
    Net.Status status = new Net.Status(0, false, List.of());
    long openedAt;
    /**
     * Limits Ready to one send per intro. Reset and the end of the timeline clear it.
     */
    private boolean sentReady;

    // Anzeigezustand
    private IntroScreen screen;
    private DynamicTexture texture;
    private String textureHash = "";
    /**
     * Records the width the current texture was built for. Requested widths within 32 pixels of it
     * reuse the texture.
     */
    private int textureTargetWidth;
    /**
     * Holds the source image size, even when the texture was scaled down.
     */
    int imageWidth;
    int imageHeight;
    private IntroMusic music;
    Net.Release release;
    long releasedAt;
    /**
     * Becomes true when the black phase ends. From then on covering() is false, so toasts and the
     * graphics screen are allowed again.
     */
    private boolean eyesOpening;
    /**
     * Ensures that fadeOut is only requested once per release.
     */
    private boolean musicFading;
    /**
     * Tracks whether this class hid the cursor, so ShowCursor is only called to undo its own hide.
     */
    private boolean cursorHidden;

    private IntroClient() {
    }

    void onOpen(Net.Open o) {
        // A second open during a running intro first drops the old release, music and ready flag.
        // The texture is kept.
        reset();
        open = o;
        openedAt = Util.getMillis();
        showScreen();
        // Checks right away, so a cache already completed by an earlier intro sends Ready now
        // instead of waiting for another asset change.
        assetsChanged();
    }

    void onStatus(Net.Status s) {
        status = s;
    }

    void onMusic(Net.Music m) {
        Path file = assets.path(Net.MUSIC);
        // Music without an open intro or a cached file is ignored, not queued.
        if (open == null || file == null) {
            return;
        }
        // Stopping first keeps at most one intro music instance playing.
        stopMusic();
        music = new IntroMusic(file, source(open.category()), open.volume(), open.loop(), m.offsetMillis());
        // Die Hintergrundmusik des Spiels weicht der Intro-Musik.
        Minecraft.getInstance().getMusicManager().stopPlaying();
        Minecraft.getInstance().getSoundManager().play(music);
    }

    void onRelease(Net.Release r) {
        if (open == null) {
            return; // verspaetetes Signal nach einem Abbruch
        }
        // Clearing both flags restarts the timeline from this release, even if an earlier release
        // had already begun fading.
        release = r;
        releasedAt = Util.getMillis();
        eyesOpening = false;
        musicFading = false;
        if (screen != null) {
            screen.released();
        }
        // With a black time of zero, the next tick goes straight to the eye phase, so the cursor
        // is left visible.
        if (r.black() > 0.0f) {
            // Mauszeiger verstecken, solange das Bild schwarz bleibt.
            SDLMouse.SDL_HideCursor();
            cursorHidden = true;
        }
    }

    void reset() {
        Minecraft mc = Minecraft.getInstance();
        showCursor();
        open = null;
        release = null;
        eyesOpening = false;
        sentReady = false;
        status = new Net.Status(0, false, List.of());
        stopMusic();
        if (screen != null) {
            IntroScreen old = screen;
            screen = null;
            // A screen the player opened in the meantime stays open. Only the intro's own screen
            // is closed.
            if (mc.gui.screen() == old) {
                mc.gui.setScreen(null);
            }
        }
        // Textur bleibt erhalten - ein zweites Intro laedt sie nicht neu.
    }

    private void showCursor() {
        if (cursorHidden) {
            cursorHidden = false;
            SDLMouse.SDL_ShowCursor();
        }
    }

    private void stopMusic() {
        if (music != null) {
            music.stopNow();
            Minecraft.getInstance().getSoundManager().stop(music);
            music = null;
        }
    }

    /**
     * Accepts either the sound source's own name or the lowercased enum constant name, for example
     * "Music" becomes "music". Unknown names fall back to MASTER.
     */
    private static SoundSource source(String name) {
        String wanted = name.toLowerCase(Locale.ROOT);
        for (SoundSource s : SoundSource.values()) {
            if (s.getName().equals(wanted) || s.name().toLowerCase(Locale.ROOT).equals(wanted)) {
                return s;
            }
        }
        return SoundSource.MASTER;
    }

    private void assetsChanged() {
        // Dropping the texture also resets the stored hash and width, so the next texture call
        // rebuilds from the new file.
        if (!assets.hash(Net.IMAGE).equals(textureHash)) {
            dropTexture(); // aktualisiertes oder neues Bild
        }
        // Bereitmeldung erst, wenn der ganze Cache steht.
        if (open != null && !sentReady && assets.known() && assets.complete()) {
            sentReady = true;
            ClientPlayNetworking.send(new Net.Ready());
        }
    }

    boolean loading() {
        return !assets.known() || !assets.complete();
    }

    private void dropTexture() {
        if (texture != null) {
            texture.close();
            texture = null;
        }
        textureHash = "";
        textureTargetWidth = 0;
    }

    /**
     * Hauptbild, auf die gewuenschte Breite verkleinert. Neu erzeugt wird erst
     * bei einem neuen Bild oder einer Breitenaenderung ueber 32 Pixel.
     */
    DynamicTexture texture(int wantedWidth) {
        // Returns null while the image is not in the cache.
        Path file = assets.path(Net.IMAGE);
        if (file == null) {
            return null;
        }
        String hash = assets.hash(Net.IMAGE);
        // Example: a texture built at 800 is reused for a requested width of 820 (difference 20),
        // but rebuilt for 840 (difference 40).
        if (texture != null && hash.equals(textureHash)
                && Math.abs(wantedWidth - textureTargetWidth) <= 32) {
            return texture;
        }
        dropTexture();
        textureHash = hash;
        textureTargetWidth = wantedWidth;
        try {
            NativeImage full = NativeImage.read(Files.readAllBytes(file));
            imageWidth = full.getWidth();
            imageHeight = full.getHeight();
            NativeImage use = full;
            // Scales down only for widths of at least 64 and below 90% of the source. Example: for
            // a 2000x1000 source, a request of 1200 is under 1800 and gives 1200x600, while a
            // request of 1900 uses the full image.
            if (wantedWidth >= 64 && wantedWidth < full.getWidth() * 0.9) {
                int h = Math.max(1, Math.round((float) (wantedWidth * full.getHeight()) / full.getWidth()));
                NativeImage small = new NativeImage(full.format(), wantedWidth, h, false);
                full.resizeSubRectTo(0, 0, full.getWidth(), full.getHeight(), small);
                // The full image is closed once it has been copied; the texture takes over the
                // small one.
                full.close();
                use = small;
            }
            texture = new DynamicTexture(() -> "hardcore intro", use);
        } catch (Exception e) {
            HardcoreMod.LOGGER.error("Intro-Bild konnte nicht geladen werden", e);
            texture = null;
        }
        return texture;
    }

    /**
     * The same IntroScreen object is reused, and it is only set again when it is not already
     * shown.
     */
    private void showScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (screen == null) {
            screen = new IntroScreen(this);
        }
        if (mc.gui.screen() != screen) {
            mc.gui.setScreen(screen);
        }
    }

    boolean covering() {
        return open != null && !eyesOpening;
    }

    /**
     * Gives seconds since the release, or -1 before any release.
     */
    float releaseTime() {
        return release == null ? -1f : (Util.getMillis() - releasedAt) / 1000.0f;
    }

    /** Treibt Bildschirm, Musik und das Augenoeffnen voran. */
    void tick(Minecraft mc) {
        if (open == null) {
            return;
        }
        if (mc.level == null) { // Verbindung weg oder zurueck im Menue
            reset();
            return;
        }
        // Before the release, a closed screen is opened again, so the intro cannot be left by
        // closing it.
        if (release == null) {
            // Spielmusik unterdruecken, solange Intro-Musik laeuft oder die
            // Lobby gezeigt wird.
            if (music != null || open.lobby()) {
                mc.getMusicManager().stopPlaying();
            }
            if (mc.gui.screen() == null) {
                showScreen();
            }
            return;
        }

        float t = releaseTime();
        // Example: with black 2 and eyeOpen 3, fading and the eye phase start at 2 s and the eyes
        // finish at 5 s.
        if (t >= release.black()) {
            if (!musicFading) {
                musicFading = true;
                if (music != null) {
                    music.fadeOut(release.musicFade());
                }
            }
            if (!eyesOpening) {
                eyesOpening = true;
                // Removing the screen lets the game show beneath the eyelids that extractEyes
                // draws.
                showCursor(); // der Mauszeiger kehrt mit dem Bild zurueck
                IntroScreen old = screen;
                screen = null;
                if (old != null && mc.gui.screen() == old) {
                    mc.gui.setScreen(null);
                }
            }
        } else if (mc.gui.screen() == null) {
            showScreen();
        }

        // A release without a black phase counts as done at once. The intro then only waits for
        // the music to stop.
        boolean eyesDone = release.black() <= 0.0f || t >= release.black() + release.eyeOpen();
        boolean musicDone = music == null || music.isStopped();
        if (eyesDone && musicDone) {
            // The texture and the shown cursor stay as they are; only the sequence state is
            // cleared.
            music = null;
            open = null;
            release = null;
            eyesOpening = false;
            sentReady = false;
        }
    }

    /**
     * Augenoeffnen: Ober- und Unterlid geben das Bild von der Mitte aus frei,
     * in der Bildmitte weiter als an den Seiten. Der Lidrand ist weich
     * ausgeblendet.
     */
    void extractEyes(GuiGraphicsExtractor g) {
        // Draws only during the eye phase, and only when there was a black phase.
        if (release == null || !eyesOpening || release.black() <= 0.0f) {
            return;
        }
        // Normalises time to 0..1 over eyeOpen. Example: black 2, eyeOpen 3, 3.5 s after release
        // gives t = 0.5.
        float t = (releaseTime() - release.black()) / release.eyeOpen();
        if (t < 0.0f || t >= 1.0f) {
            return;
        }

        // Auf und gleich wieder ein Stueck zu, als waere das Auge beim Blick um
        // sich kurz geblendet - erst danach kommt es richtig weit auf.
        double open;
        // The opening rises to 0.16 by t = 0.2, falls to 0.04 by t = 0.36, then grows to 1.44,
        // which is wide enough to clear even the edge columns.
        if (t < 0.20) {
            open = 0.16 * smooth(t / 0.20);
        } else if (t < 0.36) {
            open = 0.16 - 0.12 * smooth((t - 0.20) / 0.16);
        } else {
            open = 0.04 + 1.40 * Math.pow(smooth((t - 0.36) / 0.64), 1.6);
        }
        // The soft band grows from 3% to 15% of the screen height over the phase.
        double soft = 0.03 + 0.12 * t;
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Rounding up lets the two lids meet on the centre row when the height is odd.
        int mid = (h + 1) / 2;
        // On screens wider than 640, columns two pixels wide halve the number of fill calls.
        int step = w > 640 ? 2 : 1;

        for (int x = 0; x < w; x += step) {
            // Maps each column centre to -1..1. Example: with w 640 and step 1, column 0 gives u
            // of about -0.998.
            double u = 2.0 * (x + step / 2.0) / w - 1.0;
            // In der Mitte weiter offen als am Rand.
            double half = open * (0.42 + 0.58 * (1.0 - u * u));

            // Rows above solid are fully black, rows from clear on are fully transparent, and the
            // rows between form the gradient.
            int solid = (int) Math.floor(h * (0.5 - half - soft / 2.0));
            int clear = (int) Math.ceil(h * (0.5 - half + soft / 2.0));
            // Example near the end: open 1.44 at the edge gives half 0.6048, and with soft 0.15
            // the clear row is negative, so the column is skipped.
            if (clear <= 0) {
                continue; // diese Spalte ist offen, das Bild liegt darunter
            }
            // Streifen nie ueber die Mitte hinaus
            solid = Math.clamp(solid, 0, mid);
            clear = Math.clamp(clear, solid, mid);

            // Alpha am offenen und am geschlossenen Rand des weichen Streifens
            int opening = alpha((0.5 - clear / (double) h - half) / soft + 0.5);
            int closing = alpha((0.5 - solid / (double) h - half) / soft + 0.5);

            if (solid > 0) {
                g.fill(x, 0, x + step, solid, 0xFF000000);
                g.fill(x, h - solid, x + step, h, 0xFF000000);
            }
            if (clear > solid) {
                // The top band fades from closing to opening going down. The bottom band is
                // mirrored, so it fades back up.
                g.fillGradient(x, solid, x + step, clear, closing << 24, opening << 24);
                g.fillGradient(x, h - clear, x + step, h - solid, opening << 24, closing << 24);
            }
        }
    }

    private static int alpha(double a) {
        return (int) Math.round(Math.clamp(a, 0.0, 1.0) * 255.0);
    }

    /**
     * Smoothstep: 0 and 1 stay fixed, and 0.5 maps to 0.5 with flat ends.
     */
    static double smooth(double x) {
        x = Math.clamp(x, 0.0, 1.0);
        return x * x * (3.0 - 2.0 * x);
    }

    List<UUID> readyPlayers() {
        return status.ready();
    }
}
