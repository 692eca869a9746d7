/*
 * Checks the building blocks directly. MiniText tags are read through a compact style dump. Config
 * lookups are tested with wrong types and missing paths. State is tested for round trips and save
 * order. Assets are tested for warnings and image clamping. Tune is tested on a booted server for
 * clamping, presets and key lookup.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: MiniText tags, Config lookups, State persistence, text fitting, presets and clamps. */
class RulesTest {
    private static String styled(Component c) {
        StringBuilder sb = new StringBuilder();
        if (!c.text().isEmpty()) {
            var s = c.getStyle();
            sb.append('{').append(s.color() == null ? "-" : String.format("%06X", s.color()))
                    .append(s.bold() ? "b" : "").append(s.italic() ? "i" : "").append(s.underlined() ? "u" : "")
                    .append(s.strikethrough() ? "s" : "").append(s.obfuscated() ? "o" : "").append('}').append(c.text());
        }
        c.getSiblings().forEach(x -> sb.append(styled(x)));
        return sb.toString();
    }

    @Test
    void miniTextTags() {
        assertEquals("{FF5555}a{-}b", styled(MiniText.parse("<red>a</red>b")));
        assertEquals("{12AB34}x{FFAA00}y", styled(MiniText.parse("<#12AB34>x<color:gold>y")));
        // Each open tag adds to the styles before it, and <reset> drops them all.
        assertEquals("{-b}1{-bi}2{-biu}3{-}4", styled(MiniText.parse("<b>1<em>2<u>3<reset>4")));
        assertEquals("{-s}5{-so}6{-s}7", styled(MiniText.parse("<st>5<obf>6</obf>7")));
        assertEquals("{FF0000}r{-}s", styled(MiniText.parse("<#ff0000>r</red>s"))); // </red> closes any color
        // A backslash escapes a tag, and an unknown tag stays as text. <#fff> also stays literal,
        // so three-digit hex is not read as a colour.
        assertEquals("{-}<tag> <bogus>x <#fff>", styled(MiniText.parse("\\<tag> <bogus>x <#fff>")));
        assertEquals("{-}a\nb\nc", styled(MiniText.parse("a<newline>b<br>c")));
        // Letter i of n gets t = i/n. With a phase added, t wraps past 1 back to the first colour:
        // in the phase check, b lands on t = 1.0 and comes out pure red.
        assertEquals("{FFFFFF}a{AAAAAA}b{555555}c", styled(MiniText.parse("<gradient>abc"))); // white to black, t = 0, 1/3, 2/3
        // A gradient with a single colour paints every letter in it.
        assertEquals("{00FF00}a{00FF00}b", styled(MiniText.parse("<gradient:#00ff00>ab")));
        // phase 0.5 starts the run in the middle: red-blue gradient of 2 letters from t=0.5
        assertEquals("{800080}a{FF0000}b", styled(MiniText.parse("<gradient:#ff0000:#0000ff:0.5>ab")));
        // One unreadable colour makes the whole tag stay as text.
        assertEquals("{-}<gradient:#ff0000:zz:#00ff00>x", styled(MiniText.parse("<gradient:#ff0000:zz:#00ff00>x")));
    }

    @Test
    void configLookups(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("c.yml");
        Files.writeString(f, "a:\n  b: 2.7\n  s: \"5\"\n  w: 2560\n  t: ja\n  f: false\nlist: [1]\n");
        Config c = Config.load(f);
        // getInt turns 2.7 into 2, but it does not parse the quoted "5", so the default is
        // returned.
        assertEquals(2, c.getInt("a.b", 9));
        assertEquals(9, c.getInt("a.s", 9));
        // getString gives a number back as its text.
        assertEquals("2560", c.getString("a.w", ""));
        assertEquals(2.7, c.getDouble("a.b", 0));
        // The default here is also true, so only the false case below shows the parsing.
        assertTrue(c.getBoolean("a.t", true));
        assertFalse(c.getBoolean("a.f", true));
        // A path that runs through a scalar (a.b is 2.7) gives the default, just like a missing
        // key.
        assertEquals("d", c.getString("a.b.c", "d"));
        assertEquals("d", c.getString("missing", "d"));
        Files.writeString(f, "- 1\n- 2\n");
        // A top-level list and an empty file both have no keys, so every lookup gives its default.
        assertEquals(4, Config.load(f).getInt("intro.expected-players", 4));
        Files.writeString(f, "");
        assertEquals("x", Config.load(f).getString("a", "x"));
    }

    @Test
    void statePersists(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("state.json");
        State s = new State(f);
        UUID id = UUID.randomUUID();
        // A new file starts in SETUP, with life 0 for players it does not know.
        assertEquals("SETUP", s.phase());
        assertEquals(0, s.life(id));
        s.setPhase("LOBBY");
        s.setLife(id, 3);
        s.setContainers(id, java.util.List.of("minecraft:overworld;1;2;3"));
        s.setPosition("1", new State.Position("minecraft:the_nether", -0.5, 64, 2, 90, 10));
        s.saveNow();
        State t = new State(f);
        assertEquals("LOBBY", t.phase());
        assertEquals(3, t.life(id));
        assertEquals(java.util.List.of("minecraft:overworld;1;2;3"), t.containers(id));
        assertEquals(new State.Position("minecraft:the_nether", -0.5, 64, 2, 90, 10), t.position("1"));
        t.setContainers(id, java.util.List.of());
        t.setPosition("1", null);
        t.saveNow();
        // After an empty container list is saved, the player's key no longer appears followed by
        // an array.
        assertFalse(Files.readString(f).contains(id + "\": ["));
        assertNull(new State(f).position("1"));
        for (int n = 0; n < 50; n++) { // quick saves, then the newest at once: no older one lands after it
            t.setPhase("P" + n);
            t.save();
        }
        t.setPhase("END");
        t.saveNow();
        // The pause gives any background save still pending time to land, before the file is read
        // and must still say END.
        Thread.sleep(300);
        assertEquals("END", new State(f).phase());
        Files.writeString(f, "[kaputt");
        // A file that is not valid JSON is ignored, and the state starts over in SETUP.
        assertEquals("SETUP", new State(f).phase());
    }

    @Test
    void assetsFitTheText(@TempDir Path dir) throws Exception {
        // The image is written as intro.png without configuring intro.image, and it is found by
        // that name.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("intro.png").toFile());
        Path cfg = dir.resolve("c.yml");
        Files.writeString(cfg, "intro: {image-width: 100, text: \"Hallo\"}\n");
        // Assets.build writes preview.png next to the source image; the next line measures its
        // width.
        Assets a = Assets.build(dir, Config.load(cfg));
        assertEquals(640, ImageIO.read(dir.resolve("preview.png").toFile()).getWidth()); // width clamped to 640..3840
        assertTrue(a.warnings.contains("intro.text-box ist nicht gesetzt - Text wird mittig ueber das Bild gelegt."));
        assertFalse(a.hasMusic());
        Files.writeString(cfg, "intro: {text: \"Hallo\", text-box: {x: 795, y: 0, width: 100, height: 100}}\n");
        // The box starts at x 795 in an image 800 px wide, so a width of 100 runs past the edge.
        assertTrue(Assets.build(dir, Config.load(cfg)).warnings.get(0).startsWith("intro.text-box liegt ausserhalb des Bildes (800x400 px)"));
        Files.writeString(cfg, "intro: {text: \"" + "Sehr langer Text ".repeat(200) + "\", text-box: {x: 0, y: 0, width: 40, height: 10}}\n");
        // 200 copies of a 17-character phrase give 3400 characters, which cannot fit a 40x10 box.
        assertTrue(Assets.build(dir, Config.load(cfg)).warnings.contains("Der Text ist zu lang fuer das Textfeld - bitte kuerzen oder Feld vergroessern."));
        Files.writeString(cfg, "intro: {image: fehlt.png}\n");
        assertFalse(Assets.build(dir, Config.load(cfg)).hasImage()); // a configured name is never replaced by a search
    }

    @Test
    void presetsAndClamps(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/hardcore"));
        Files.writeString(dir.resolve("config/hardcore/tune.json"), "{\"monster\": 9999, \"trichter-takt\": 1, \"muell\": [\"Cobblestone\", \"nix:da\"]}");
        Srv s = new Srv(dir);
        String json = Files.readString(s.hc("tune.json"));
        // When the server boots, tune.json is written back with monster capped at 200 and
        // trichter-takt raised to 8. The unknown id nix:da is kept as written.
        assertTrue(json.contains("\"monster\": 200") && json.contains("\"trichter-takt\": 8") && json.contains("\"nix:da\""), json);
        // Key ids are matched regardless of case.
        assertEquals(Tune.Key.MERGE, Tune.Key.byId("ITEM-Sammelradius"));
        assertNull(Tune.Key.byId("nix"));
        s.run("tune set despawn-sofort 40");
        assertEquals(40, Tune.noDespawnDistance(32) + 8); // soft 32 stays below hard 40
        s.run("tune set despawn-zufall 64");
        assertEquals(40, Tune.noDespawnDistance(32)); // soft is capped by hard
        s.run("tune set entity-sichtweite 10");
        assertEquals(1, Tune.trackingDistance(5));
        s.run("tune vorlage VANILLA");
        // The VANILLA preset rewrites tune.json, which sets despawn-sofort back to 128.
        assertTrue(Files.readString(s.hc("tune.json")).contains("\"despawn-sofort\": 128"));
        s.run("stop");
        assertEquals(64, Tune.trackingDistance(64)); // stopped: every hook back to vanilla
    }
}
