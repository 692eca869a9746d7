/*
 * Draws a full-screen intro overlay from state held by IntroClient: the open descriptor, the
 * release descriptor, textures, loading progress and lobby status. init adds widgets only while an
 * open descriptor exists and no release has arrived, and their actions send Net.Action packets to
 * the server. Each frame paints an opaque black background. Until the release fade-in has run its
 * course, it then draws the fitted image with embers and darkening, loading or fallback text, and
 * the lobby footer. The widgets come next, and the release blackout with title and subtitle is
 * drawn last, over everything. released() removes the widgets once the release begins.
 */
package de.galderen.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import de.galderen.Net;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

/**
 * Die Intro-Leinwand: zeigt das Intro-Bild (oder einen Text-Ersatz) mit
 * aufsteigender Glut, in der Lobby dazu Bereitschaftsanzeige und Knöpfe.
 * Esc/Pause ist gesperrt. Bei der Freigabe blendet alles ins Schwarze, darüber
 * erscheinen Titel und Untertitel.
 */
final class IntroScreen extends Screen {

    private static final int BLACK = 0xFF000000;
    /**
     * Seconds the image takes to fade in from black, counted from intro.openedAt.
     */
    private static final float IMAGE_FADE_SECONDS = 1.4F;

    private final IntroClient intro;
    /**
     * Particle pool. It grows to a count derived from the screen area, and dead particles are
     * replaced in place, so it never shrinks, even after the window gets smaller.
     */
    private final List<Ember> embers = new ArrayList<>();
    private final Random random = new Random();
    /** Zeitpunkt des letzten Frames — steuert die Partikelbewegung. */
    private long lastFrame;

    /**
     * One particle: position in GUI units, rise speed in units per second, frequency and phase of
     * the sideways wobble, edge length of its square, lifetime and current age in seconds, and a
     * 24-bit colour that gets its alpha at draw time.
     */
    private static final class Ember {
        float x;
        float y;
        float speed;
        float sway;
        float phase;
        float size;
        float life;
        float age;
        int rgb;
    }

    IntroScreen(IntroClient intro) {
        super(Component.literal("Hardcore"));
        this.intro = intro;
    }

    /**
     * Runs when the screen is set up or resized. With no open descriptor, or after a release, it
     * adds nothing, so a resize during the blackout does not bring buttons back. Outside the lobby
     * there is only the close-preview button. In the lobby there is a leave button, and admins
     * also get music and start buttons.
     */
    @Override
    protected void init() {
        Net.Open open = intro.open;
        if (open == null || intro.release != null) {
            return;
        }
        // All buttons share one row 20 units high, 24 above the bottom edge.
        int bottom = this.height - 24;
        if (!open.lobby()) {
            int width = Math.min(244, this.width - 8);
            addRenderableWidget(Button.builder(
                    Component.literal("Vorschau schließen (Musik blendet aus)"),
                    button -> ClientPlayNetworking.send(new Net.Action(Net.ACTION_CLOSE_PREVIEW)))
                    .bounds((this.width - width) / 2, bottom, width, 20)
                    .build());
            return;
        }
        addRenderableWidget(Button.builder(Component.literal("Verlassen"),
                button -> this.minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE))
                .bounds(4, bottom, 62, 20)
                .tooltip(Tooltip.create(Component.literal("Verbindung zum Server trennen")))
                .build());
        if (open.admin()) {
            // Two equal buttons fill the space right of the 62-unit leave button, minus four
            // 4-unit gaps, capped at 104. At width 300, (300 − 78) / 2 = 111 becomes 104, placing
            // them at x 84 and 192.
            int width = Math.min(104, (this.width - 4 - 62 - 4 - 4 - 4) / 2);
            addRenderableWidget(Button.builder(Component.literal("♪ Musik starten"),
                    button -> ClientPlayNetworking.send(new Net.Action(Net.ACTION_MUSIC)))
                    .bounds(this.width - 4 - width - 4 - width, bottom, width, 20)
                    .tooltip(Tooltip.create(Component.literal(
                            "Die Musik startet automatisch, sobald alle da sind. "
                                    + "Hier klicken, um nicht länger zu warten.")))
                    .build());
            addRenderableWidget(Button.builder(
                    Component.literal("▶ Spiel starten").withStyle(ChatFormatting.GREEN),
                    button -> ClientPlayNetworking.send(new Net.Action(Net.ACTION_START)))
                    .bounds(this.width - 4 - width, bottom, width, 20)
                    .tooltip(Tooltip.create(Component.literal(
                            "Schließt das Fenster bei ALLEN und startet das Spiel.")))
                    .build());
        }
    }

    /** Entfernt alle Knöpfe. */
    void released() {
        // Clearing the widgets leaves nothing clickable during the blackout, and init adds none
        // once a release is set.
        this.clearWidgets();
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape cannot close the intro.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind this screen instead of pausing.
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float dt) {
        // Volle Deckkraft: nichts darf durchscheinen.
        g.fill(0, 0, this.width, this.height, BLACK);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Net.Open open = intro.open;
        // Without an open descriptor only the black background shows.
        if (open == null) {
            return;
        }
        long now = Util.getMillis();
        // dt is 0 on the first frame and capped at 0.1 s, so a 2-second stall moves embers as if
        // only 0.1 s had passed.
        float dt = lastFrame == 0L ? 0F : Math.min(0.1F, (now - lastFrame) / 1000F);
        lastFrame = now;
        float age = (now - intro.openedAt) / 1000F;
        float releaseAge = intro.releaseTime();
        Net.Release release = intro.release;
        // The image layer is drawn until the release's fade-in time has elapsed; after that only
        // the widgets and the blackout are drawn.
        boolean imageVisible = release == null || releaseAge < release.fadeIn();
        if (imageVisible) {
            boolean imageReady = extractImage(g, open, age);
            // Embers need both the option and a drawn image, so they never float over the fallback
            // text.
            if (open.embers() && imageReady) {
                extractEmbers(g, dt);
            }
            // Abdunklung über dem Abbild.
            g.nextStratum();
            // Unten abdunkeln (in der Lobby auch oben), damit Text auf einem
            // hellen Bild lesbar bleibt.
            int lift = Math.min(44, this.height / 6);
            // The bottom band, at most 44 units or a sixth of the height (40 at height 240), fades
            // from clear to about 80 % black.
            g.fillGradient(0, this.height - lift, this.width, this.height, 0x00000000, 0xD0000000);
            if (open.lobby()) {
                // In the lobby a 30-unit band at the top also darkens, behind the ready counter.
                g.fillGradient(0, 0, this.width, 30, 0xB0000000, 0x00000000);
            }
            // The curtain is 1 minus the smoothed share of the 1.4 s fade already elapsed. It is
            // drawn as black with that opacity, and only when an image was drawn.
            if (imageReady && age < IMAGE_FADE_SECONDS) {
                // Das Abbild blendet aus Schwarz weich ein, nicht hart aufploppen.
                float curtain = 1.0F - (float) IntroClient.smooth(age / IMAGE_FADE_SECONDS);
                g.fill(0, 0, this.width, this.height, alpha(curtain) << 24);
            }
            // Text & Balken liegen über der Abdunklung.
            g.nextStratum();
            // Loading progress takes precedence. The fallback text appears only when loading is
            // over and still no image could be drawn.
            if (intro.loading()) {
                extractLoading(g);
            } else if (!imageReady) {
                extractFallback(g, open);
            }
            // The footer disappears as soon as a release arrives.
            if (release == null) {
                extractFooter(g, open, now);
            }
        }
        // Das Blackout muss über allem liegen — auch über den Knöpfen.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        if (release != null) {
            // The release age is passed, so fade and text timing count from the release, not from
            // opening.
            extractBlackout(g, release, releaseAge);
        }
    }

    /**
     * Maps a 0..1 opacity to a 0..255 alpha byte, clamping out-of-range input. Callers shift it
     * left 24 bits to get black at that opacity; for example, 0.5 gives round(127.5) = 128.
     */
    private static int alpha(float value) {
        return Math.round(Math.clamp(value, 0.0F, 1.0F) * 255.0F);
    }

    /**
     * Zeichnet das Bild zentriert und vollständig sichtbar in den Bildschirm
     * eingepasst, optional mit leichtem Zoom. Liefert false, solange keine
     * passende Textur bereitsteht.
     */
    private boolean extractImage(GuiGraphicsExtractor g, Net.Open open, float age) {
        // Textures are chosen by width in physical pixels, so the GUI scale (at least 1) converts
        // from GUI units.
        int scale = Math.max(1, this.minecraft.getWindow().getGuiScale());
        int widthPx = Math.max(1, this.width * scale);
        DynamicTexture texture = intro.texture(widthPx);
        // Until a texture and the image dimensions are known, the caller shows loading or fallback
        // text instead.
        if (texture == null || intro.imageWidth <= 0) {
            return false;
        }
        // Contain-fit: the smaller of the two ratios keeps the whole image visible. A 1920×1080
        // image on a 320×240 screen gives fit = min(0.167, 0.222), so 320×180 with black bars
        // above and below.
        float fit = Math.min((float) this.width / intro.imageWidth, (float) this.height / intro.imageHeight);
        float baseW = intro.imageWidth * fit;
        float baseH = intro.imageHeight * fit;
        // Leises Atmen: eine volle Schwingung in 50 Sekunden, höchstens 3,5 %
        // über das Ausgangsmaß hinaus. Ohne Zoom bleibt es bei 1.0.
        float breathe = open.zoom()
                ? 1.0F + 0.035F * (0.5F - 0.5F * (float) Math.cos(age * 2.0 * Math.PI / 50.0))
                : 1.0F;
        // A second lookup uses the zoomed physical width, and a null result there also counts as
        // not ready. The breathe term 0.5 − 0.5·cos starts at 0, reaches 1 at 25 s and returns to
        // 0 at 50 s, so the factor runs 1.0 → 1.035 → 1.0.
        DynamicTexture zoomed = intro.texture(
                Math.round(baseW * breathe * scale));
        if (zoomed == null) {
            return false;
        }
        // Quad von -500 bis 500 um die Mitte, auf die Bildgröße skaliert.
        g.pose().pushMatrix();
        g.pose().translate(this.width / 2F, this.height / 2F);
        // Scaling by size/1000 turns the fixed 1000-unit quad into the on-screen image size,
        // centred by the translation.
        g.pose().scale(baseW * breathe / 1000F, baseH * breathe / 1000F);
        // UV 0..1 covers the whole texture, sampled with linear filtering and clamp-to-edge.
        g.blit(zoomed.getTextureView(),
                RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR),
                -500, -500, 500, 500, 0F, 1F, 0F, 1F);
        g.pose().popMatrix();
        return true;
    }

    /** Aufsteigende Glutpartikel über dem Bild. */
    private void extractEmbers(GuiGraphicsExtractor g, float dt) {
        // The target count is one ember per 5000 square units, clamped to 30..110: 427×240 gives
        // 20, raised to 30, and 854×480 gives 81.
        int wanted = Math.clamp(this.width * this.height / 5000, 30, 110);
        while (embers.size() < wanted) {
            // lastFrame was already set this frame, so the scatter case hinges on dt being 0, as
            // on the first frame. Then the first half of the pool starts anywhere with a random
            // age, so the screen is not empty while embers rise from below. The rest, and all
            // later refills, start below the bottom edge.
            embers.add(spawn(embers.size() < wanted / 2 && lastFrame != 0L && dt == 0F));
        }
        // Die Glut liegt über dem Abbild.
        g.nextStratum();
        for (int i = 0; i < embers.size(); i++) {
            Ember e = embers.get(i);
            e.age += dt;
            e.y -= e.speed * dt;
            // dx adds a sideways wobble of up to 6 units without changing the stored x.
            float dx = e.x + (float) Math.sin(e.age * e.sway + e.phase) * 6.0F;
            // Embers past their lifetime or 4 units above the top are replaced by a new one below
            // the bottom, without changing the pool size.
            if (e.age >= e.life || e.y < -4) {
                embers.set(i, spawn(false));
                continue;
            }
            // Einblenden, langsam ausglühen, dabei leicht flackern.
            float fade = Math.min(1F, Math.min(e.age / 0.8F, (e.life - e.age) / 1.5F));
            float flicker = 0.75F + 0.25F * (float) Math.sin(e.age * 9F + e.phase * 3F);
            // Peak alpha is 0.85, i.e. round(216.75) = 217, combined with the stored RGB.
            int color = alpha(fade * flicker * 0.85F) << 24 | e.rgb;
            g.pose().pushMatrix();
            g.pose().translate(dx, e.y);
            // Scaling makes the 1×1 fill a square whose edge is size.
            g.pose().scale(e.size, e.size);
            g.fill(0, 0, 1, 1, color);
            g.pose().popMatrix();
        }
    }

    /**
     * Random ranges: speed 8–30 units/s, sway 0.6–2.2, size 0.8–2.4, life 6–16 s. With anywhere
     * set, the ember starts at any height with an age of up to 3 s; otherwise it starts up to 20
     * units below the bottom edge with age 0.
     */
    private Ember spawn(boolean anywhere) {
        Ember e = new Ember();
        e.x = random.nextFloat() * this.width;
        e.y = anywhere ? random.nextFloat() * this.height : this.height + random.nextFloat() * 20;
        e.speed = 8 + random.nextFloat() * 22;
        e.sway = 0.6F + random.nextFloat() * 1.6F;
        e.phase = random.nextFloat() * 6.28F;
        e.size = 0.8F + random.nextFloat() * 1.6F;
        e.life = 6 + random.nextFloat() * 10;
        e.age = anywhere ? random.nextFloat() * 3F : 0F;
        // Red is always full, green is 60–179 and blue is 0–39, giving colours from deep orange to
        // yellow-orange.
        int green = 60 + random.nextInt(120);
        e.rgb = 0xFF0000 | (green << 8) | random.nextInt(40);
        return e;
    }

    private void extractLoading(GuiGraphicsExtractor g) {
        // progress is read as a 0..1 fraction: 0.37 shows 37 % and fills 74 of the 200-unit bar.
        float progress = intro.assets.progress();
        int cx = this.width / 2;
        int cy = this.height / 2;
        g.centeredText(this.font, Component.literal(
                "Lade Intro … " + Math.round(progress * 100F) + " %"), cx, cy - 16, 0xFFFFFFFF);
        // A dark frame one unit larger on each side than the bar drawn inside it.
        g.fill(cx - 101, cy - 1, cx + 101, cy + 7, 0xFF3A0000);
        g.fill(cx - 100, cy, cx - 100 + Math.round(200F * progress), cy + 6, 0xFFCC1111);
    }

    /** Text-Ersatz, wenn kein Bild angezeigt werden kann. */
    private void extractFallback(GuiGraphicsExtractor g, Net.Open open) {
        g.pose().pushMatrix();
        // The title is drawn at triple size around a point 22 % down the screen. The wrapped text
        // starts 44 units below that point and is at most 320 units wide.
        g.pose().translate(this.width / 2F, this.height * 0.22F);
        g.pose().scale(3.0F, 3.0F);
        g.centeredText(this.font,
                Component.literal(open.title()).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                0, 0, 0xFFFFFFFF);
        g.pose().popMatrix();
        int width = Math.min(320, this.width - 40);
        g.textWithWordWrap(this.font, Component.literal(open.fallbackText()),
                (this.width - width) / 2, (int) (this.height * 0.22F) + 44, width, 0xFFDDDDDD);
    }

    /** Bereitschaftsanzeige oben und Warte-Hinweis unten, nur in der Lobby. */
    private void extractFooter(GuiGraphicsExtractor g, Net.Open open, long now) {
        if (!open.lobby()) {
            return;
        }
        List<UUID> ready = intro.readyPlayers();
        // expected is raised to the ready count, so every ready player gets a slot even when more
        // are ready than expected.
        int expected = Math.max(intro.status.expected(), ready.size());

        // Je erwartetem Spieler ein Kopf-Feld; bereite rot umrandet mit Gesicht, übrige grau.
        Component count = Component.literal(
                ready.size() + "/" + expected + " bereit" + (intro.status.music() ? "  ♪" : ""));
        int head = 12;
        int pitch = head + 4;
        // Total width of the heads with their 4-unit gaps, an 8-unit spacer and the count text,
        // used to centre the row. Three heads and 50-unit text give 36 + 8 + 8 + 50 = 102.
        int row = expected * head + (expected - 1) * 4 + 8 + this.font.width(count);
        int originX = (this.width - row) / 2;
        int originY = 6;
        for (int i = 0; i < expected; i++) {
            int x = originX + i * pitch;
            // Ready players fill the first slots in list order with a red border; the remaining
            // slots get a translucent grey one.
            g.fill(x - 1, originY - 1, x + head + 1, originY + head + 1,
                    i < ready.size() ? 0xFFCC1111 : 0xA0606060);
            g.fill(x, originY, x + head, originY + head, 0xE0000000);
            // Faces come from the client's player list by UUID. Without a connection or a matching
            // entry, the slot stays a black square.
            if (i < ready.size() && this.minecraft.getConnection() != null) {
                PlayerInfo info = this.minecraft.getConnection().getPlayerInfo(ready.get(i));
                if (info != null) {
                    PlayerFaceExtractor.extractRenderState(g, info.getSkin(), x, originY, head);
                }
            }
        }
        // The count starts 8 units after the last head, whose right edge is originX + expected·16
        // − 4.
        g.text(this.font, count, originX + expected * pitch - 4 + 8, originY + 2, 0xFFFFFFFF);

        // Nicht-Admins sehen unten den Warte-Hinweis mit laufenden Punkten.
        if (!open.admin()) {
            // Zero to three dots, advancing every 500 ms, so one cycle takes 2 s.
            String dots = ".".repeat((int) ((now / 500) % 4));
            // Trailing dots, ellipses and spaces are stripped, so the animated dots are not added
            // to existing ones.
            String wait = open.waitText().replaceAll("[.… ]+$", "");
            // Centering uses the text with three dots, so the line does not shift as the dot count
            // changes.
            int width = this.font.width(wait + " ...");
            g.text(this.font, Component.literal(wait + " " + dots),
                    (this.width - width) / 2, this.height - 18, 0xFFFFFFFF);
        }
    }

    /** Schwarzblende bei der Freigabe, darüber Titel und Untertitel mit eigenem Ein- und Ausblenden. */
    private void extractBlackout(GuiGraphicsExtractor g, Net.Release release, float age) {
        g.nextStratum();
        // The curtain follows the smoothed share of fadeIn elapsed since the release; alpha clamps
        // anything beyond 0..1.
        float curtain = (float) IntroClient.smooth(age / release.fadeIn());
        g.fill(0, 0, this.width, this.height, alpha(curtain) << 24);
        // Title and subtitle exist only between textDelay and black.
        if (age < release.textDelay() || age >= release.black()) {
            return;
        }
        // textIn rises from 0 over textIn seconds after textDelay, and textOut falls to 0 at
        // black; a non-positive duration means no ramp. With textDelay 2, textIn 1, textOut 2 and
        // black 8, the smoothing input is 0.5 both at 2.5 s and at 7 s.
        float textIn = release.textIn() <= 0 ? 1F : (age - release.textDelay()) / release.textIn();
        float textOut = release.textOut() <= 0 ? 1F : (release.black() - age) / release.textOut();
        float visibility = (float) IntroClient.smooth(Math.min(textIn, textOut));
        // drift grows the text from 1.0 to 1.04 across the text window. The 0.1 floor keeps the
        // division finite when black is not after textDelay.
        float drift = 1.0F + 0.04F * Math.min(1F, (age - release.textDelay())
                / Math.max(0.1F, release.black() - release.textDelay()));
        g.nextStratum();
        // Titelgröße nach Fensterbreite, der Untertitel halb so groß; beide wachsen leicht mit.
        float title = Math.max(2.0F, Math.min(4.0F, this.width / 160.0F));
        float s1 = title * drift;
        float s2 = s1 * 0.5F;
        float midY = this.height / 2F;
        g.pose().pushMatrix();
        // The title sits 9 scaled units above the middle, and the subtitle 6 of its own scaled
        // units below.
        g.pose().translate(this.width / 2F, midY - 9.0F * s1);
        g.pose().scale(s1, s1);
        g.centeredText(this.font, release.title(), 0, 0, 0xFFFFFFFF);
        g.pose().popMatrix();
        g.pose().pushMatrix();
        g.pose().translate(this.width / 2F, midY + 6.0F * s2);
        g.pose().scale(s2, s2);
        g.centeredText(this.font, release.subtitle(), 0, 0, 0xFFFFFFFF);
        g.pose().popMatrix();
        // Die Blende über den Text ziehen.
        g.nextStratum();
        // Text is drawn fully white, so fading is done by laying black with opacity 1 − visibility
        // over it.
        g.fill(0, 0, this.width, this.height, alpha(1.0F - visibility) << 24);
    }
}
