/*
 * Loads an optional intro image and music track from one folder, turns each into the bytes that
 * are sent out, and records a SHA-1 hex hash and byte length of each for the manifest. For each
 * asset, build looks up the file by its configured name or by a fixed prefix and extension. The
 * image is rescaled to the configured width, gets the configured text drawn into a box, is encoded
 * as PNG and is also written out as preview.png. The music is re-encoded to Ogg Vorbis by ffmpeg
 * into a cache that is reused while the source and quality are unchanged, and ffprobe reads its
 * duration. Problems with the assets themselves are collected as messages in warnings instead of
 * being thrown.
 */
package de.galderen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

final class Assets {
    private static final List<String> IMAGE_EXT = List.of("png", "jpg", "jpeg");
    private static final List<String> AUDIO_EXT =
            List.of("mp3", "ogg", "wav", "flac", "m4a", "opus", "aac", "wma");

    /**
     * An empty array means the asset is absent: hasImage and hasMusic test the length, and
     * manifest then reports length 0 with an empty hash.
     */
    byte[] image = new byte[0];
    String imageHash = "";
    byte[] music = new byte[0];
    String musicHash = "";
    double musicSeconds;
    /**
     * Filled by the image, text and music steps; the caller reads it after build returns.
     */
    final List<String> warnings = new ArrayList<>();

    boolean hasImage() { return image.length > 0; }
    boolean hasMusic() { return music.length > 0; }
    Net.Manifest manifest() { return new Net.Manifest(imageHash, image.length, musicHash, music.length); }

    static Assets build(Path dir, Config cfg) throws Exception {
        Assets a = new Assets();
        File folder = dir.toFile();
        // A missing image or track is not an error; the matching field simply stays empty.
        File image = find(folder, cfg.getString("intro.image", ""), "intro", IMAGE_EXT);
        if (image != null) a.buildImage(image, folder, cfg);
        File music = find(folder, cfg.getString("music.file", ""), "music", AUDIO_EXT);
        if (music != null) a.buildMusic(music, folder, cfg);
        return a;
    }

    /**
     * A configured name wins and is only taken if it exists as a file, with no fallback to
     * scanning. Otherwise the match is exact but case-insensitive, so "Intro.PNG" is found for
     * prefix "intro" and extension "png".
     */
    private static File find(File dir, String configured, String prefix, List<String> exts) {
        if (configured != null && !configured.isBlank()) {
            File f = new File(dir, configured.trim());
            return f.isFile() ? f : null;
        }
        File[] list = dir.listFiles();
        // listFiles returns null when the folder is not a directory or cannot be read.
        if (list == null) return null;
        // Extensions are the outer loop, so their list order sets priority: intro.png is chosen
        // over intro.jpg when both exist.
        for (String ext : exts)
            for (File f : list)
                if (f.isFile() && f.getName().equalsIgnoreCase(prefix + "." + ext)) return f;
        return null;
    }

    /**
     * Gives 40 lowercase hex characters.
     */
    private static String sha1(byte[] data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
    }

    // --- Intro-Bild mit Text -------------------------------------------------

    private void buildImage(File file, File dir, Config cfg) throws Exception {
        // ImageIO.read returns null when no installed reader recognises the format.
        BufferedImage raw = ImageIO.read(file);
        if (raw == null) {
            warnings.add("Bild " + file.getName() + " konnte nicht gelesen werden (PNG oder JPG verwenden).");
            return;
        }
        // Output width is kept in 640..3840 pixels. Example: raw 1280x720 at width 2560 gives
        // scale 2.0 and height 1440; Math.max keeps a very wide image from rounding to height 0.
        int w = Math.clamp(cfg.getInt("intro.image-width", 2560), 640, 3840);
        double scale = (double) w / raw.getWidth();
        int h = Math.max(1, (int) Math.round(raw.getHeight() * scale));

        // The new RGB image starts black and has no alpha, so transparent source pixels end up
        // over black.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Area averaging takes every source pixel into account, which a single bicubic drawImage
        // does not when shrinking strongly.
        if (scale < 0.75) { // beim starken Verkleinern erst vorskalieren
            g.drawImage(raw.getScaledInstance(w, h, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        } else {
            g.drawImage(raw, 0, 0, w, h, null);
        }
        g.dispose();

        // The text box is configured in source pixels, so the scale and raw size are passed along.
        drawText(img, scale, raw.getWidth(), raw.getHeight(), dir, cfg);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        image = png.toByteArray();
        imageHash = sha1(image);
        // preview.png is overwritten on every build.
        Files.write(dir.toPath().resolve("preview.png"), image);
    }

    private void drawText(BufferedImage img, double scale, int rawW, int rawH, File dir, Config cfg) {
        // Blank text draws nothing and adds no warning.
        String text = cfg.getString("intro.text", "").strip();
        if (text.isEmpty()) return;

        int bx = cfg.getInt("intro.text-box.x", 0);
        int by = cfg.getInt("intro.text-box.y", 0);
        int bw = cfg.getInt("intro.text-box.width", 0);
        int bh = cfg.getInt("intro.text-box.height", 0);
        // Fallback box is the middle 80%: a 1000x500 source gives x 100, y 50, width 800, height
        // 400.
        if (bw <= 0 || bh <= 0) {
            bx = rawW / 10;
            by = rawH / 10;
            bw = rawW * 8 / 10;
            bh = rawH * 8 / 10;
            warnings.add("intro.text-box ist nicht gesetzt - Text wird mittig ueber das Bild gelegt.");
        }
        // Clipped at the right and bottom edge: with raw width 1000, x 900 and width 300, width
        // becomes 100.
        bw = Math.min(bw, rawW - bx);
        bh = Math.min(bh, rawH - by);
        if (bw < 8 || bh < 8) {
            warnings.add("intro.text-box liegt ausserhalb des Bildes (" + rawW + "x" + rawH + " px) - kein Text gezeichnet.");
            return;
        }
        // Feld in die Ausgabeaufloesung umrechnen
        bx = (int) Math.round(bx * scale);
        by = (int) Math.round(by * scale);
        bw = (int) Math.round(bw * scale);
        bh = (int) Math.round(bh * scale);

        Font base = new Font("DejaVu Sans", Font.BOLD, 10);
        String fontFile = cfg.getString("intro.font-file", "");
        if (!fontFile.isBlank()) {
            try {
                // A font loaded from a file keeps its own style; the bold default only applies to
                // the fallback.
                base = Font.createFont(Font.TRUETYPE_FONT, new File(dir, fontFile.trim()));
            } catch (Exception e) {
                warnings.add("Schrift " + fontFile + " konnte nicht geladen werden ("
                        + e.getMessage() + ") - nehme Standardschrift.");
            }
        }

        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // text-max-size is in source pixels like the box; 0 or unset limits the size only by the
        // box height.
        int maxSize = (int) Math.round(cfg.getInt("intro.text-max-size", 0) * scale);
        int max = maxSize > 0 ? Math.min(maxSize, bh) : bh;
        // Binary search for the largest size in [4, max] at which wrap fits. mid rounds up so lo =
        // mid always makes progress: with lo 4 and hi 5, mid is 5 and either branch ends the loop.
        // If max is below 4 the loop is skipped and size 4 is used unchecked.
        int lo = 4;
        int hi = max;
        while (lo < hi) {
            int mid = (lo + hi + 1) / 2;
            if (wrap(text, g.getFontMetrics(base.deriveFont((float) mid)), bw, bh) != null) lo = mid;
            else hi = mid - 1;
        }
        Font font = base.deriveFont((float) lo);
        FontMetrics fm = g.getFontMetrics(font);
        // Null here means even size 4 does not fit the box.
        List<String> lines = wrap(text, fm, bw, bh);
        if (lines == null) {
            warnings.add("Der Text ist zu lang fuer das Textfeld - bitte kuerzen oder Feld vergroessern.");
            // Second try ignores the height so the text overflows vertically; it is still null
            // when one word is wider than the box, and then only the given line breaks are used.
            lines = wrap(text, fm, bw, Integer.MAX_VALUE);
            if (lines == null) lines = List.of(text.split("\n"));
        }

        String align = cfg.getString("intro.text-align", "center").toLowerCase(Locale.ROOT);
        Color fill = color(cfg.getString("intro.text-color", "#FFFFFF"), Color.WHITE);
        Color outline = color(cfg.getString("intro.text-outline-color", ""), null);

        float blockHeight = lines.size() * fm.getHeight();
        // The block is centred vertically and y is the baseline of the first line. Example: box y
        // 100, height 400, three lines of height 50: y = 100 + 125 + ascent.
        float y = by + (bh - blockHeight) / 2f + fm.getAscent();
        // The outline is 14% of the font size, at least 1.5 px, and is stroked before the fill so
        // the fill covers its inner half.
        g.setStroke(new BasicStroke(Math.max(1.5f, lo * 0.14f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (String line : lines) {
            if (!line.isEmpty()) {
                int lw = fm.stringWidth(line);
                // German and English names are both accepted; any other value centres the line.
                float x = switch (align) {
                    case "links", "left" -> bx;
                    case "rechts", "right" -> bx + bw - lw;
                    default -> bx + (bw - lw) / 2f;
                };
                // Glyph outlines are used so the same shape can be both stroked and filled.
                Shape shape = font.createGlyphVector(g.getFontRenderContext(), line).getOutline(x, y);
                if (outline != null) {
                    g.setColor(outline);
                    g.draw(shape);
                }
                g.setColor(fill);
                g.fill(shape);
            }
            // Empty lines are not drawn but still take up their line height.
            y += fm.getHeight();
        }
        g.dispose();
    }

    // Bricht den Text in Zeilen um; null heisst: ein Wort ist zu breit oder die Zeilen sind zu hoch fuer das Feld
    private static List<String> wrap(String text, FontMetrics fm, int width, int height) {
        List<String> out = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            // An empty paragraph splits into one empty word, which is skipped, and the paragraph
            // adds one empty line.
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                if (fm.stringWidth(word) > width) return null;
                String maybe = line.isEmpty() ? word : line + " " + word;
                if (fm.stringWidth(maybe) <= width) {
                    line.setLength(0);
                    line.append(maybe);
                } else {
                    out.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            out.add(line.toString());
        }
        // Computed in long so the product cannot wrap around.
        return (long) out.size() * fm.getHeight() <= height ? out : null;
    }

    /**
     * Accepts whatever Color.decode parses, such as "#FFFFFF"; blank or unparseable input gives
     * the default, which for the outline is null and means no outline.
     */
    private static Color color(String hex, Color dflt) {
        if (hex == null || hex.isBlank()) return dflt;
        try {
            return Color.decode(hex.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // --- Musik ---------------------------------------------------------------

    private void buildMusic(File file, File dir, Config cfg) throws Exception {
        File cache = new File(dir, "cache");
        Files.createDirectories(cache.toPath());
        File ogg = new File(cache, "music.ogg");
        Path meta = new File(cache, "music.meta").toPath();
        int quality = Math.clamp(cfg.getInt("music.quality", 6), 0, 10);

        // Any change of name, size, modification time or quality gives a new key and a new
        // encoding.
        String key = file.getName() + "|" + file.length() + "|" + file.lastModified() + "|stereo|q" + quality;
        double seconds = -1;
        // music.meta holds two lines, the key and the duration in seconds; only a matching key
        // together with an existing music.ogg counts as a hit.
        if (ogg.isFile() && Files.isRegularFile(meta)) {
            String[] parts = Files.readString(meta).split("\n");
            if (parts.length == 2 && parts[0].equals(key)) seconds = Double.parseDouble(parts[1]);
        }
        if (seconds < 0) {
            try {
                // An older encoding is removed first, so a failed run leaves no output to take for it.
                Files.deleteIfExists(ogg.toPath());
                // Video streams such as cover art and all tags are dropped; the output is stereo
                // 44.1 kHz Vorbis at the clamped quality 0..10.
                String err = run("ffmpeg", "-y", "-v", "error", "-i", file.getPath(),
                        "-vn", "-map_metadata", "-1", "-ac", "2", "-ar", "44100",
                        "-c:a", "libvorbis", "-q:a", String.valueOf(quality), ogg.getPath());
                // Success is judged by a non-empty output file, not by an exit code; err carries
                // ffmpeg's combined output for the warning.
                if (!ogg.isFile() || ogg.length() == 0) {
                    warnings.add("ffmpeg konnte " + file.getName() + " nicht umwandeln: " + err.strip());
                    return;
                }
                // csv=p=0 makes ffprobe print the duration as a bare number.
                String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", ogg.getPath());
                seconds = Double.parseDouble(out.strip());
            } catch (IOException | NumberFormatException e) {
                warnings.add("Musik konnte nicht verarbeitet werden (ist ffmpeg installiert?): " + e.getMessage());
                return;
            }
            // The meta file is written only after a successful encode and probe, so a failed run
            // never leaves a matching key.
            Files.writeString(meta, key + "\n" + seconds);
        }
        music = Files.readAllBytes(ogg.toPath());
        musicHash = sha1(music);
        musicSeconds = seconds;
    }

    /**
     * Returns stdout and stderr merged as UTF-8 text; the exit code is not looked at.
     */
    private static String run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(5, TimeUnit.MINUTES)) p.destroyForcibly();
        return out;
    }
}
