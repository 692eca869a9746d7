/*
 * Gives the client scenarios one shared setup. It writes a config, a seeded 640 by 360 picture and
 * 3 s of WAV music into a new temporary folder and boots a dedicated server there. The console
 * helpers run a line and return its output; tick steps the game. shot writes shot.png and returns
 * the client's text report, which pixel, at and brightness then read. music parses the sound list,
 * and send pushes a payload to a named player.
 */
package de.galderen.client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.Main;
import net.minecraft.server.dedicated.DedicatedServer;

/** Starts the program in a fresh folder holding an intro picture and 3 s of music, and types console lines. */
final class Run {
    /**
     * The picture is 640 wide, and the 2 expected players give the "1/2" counts seen in the intro.
     */
    static final String BASE = "intro:\n  image-width: 640\n  expected-players: 2\n";
    /**
     * Each boot replaces both fields, so every helper works on the server and folder of the latest
     * boot.
     */
    static DedicatedServer server;
    static Path dir;

    static void boot(String config) throws IOException {
        dir = Files.createTempDirectory("hc-client");
        Path hc = Files.createDirectories(dir.resolve("config/hardcore"));
        Files.writeString(hc.resolve("config.yml"), config);
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int y = 0; y < 360; y++)
            for (int x = 0; x < 640; x++) img.setRGB(x, y, (x * 255 / 640) << 16 | r.nextInt(256) << 8 | 80);
        ImageIO.write(img, "png", hc.resolve("intro.png").toFile());
        int rate = 44100;
        // 3 s of 16-bit mono at 44100 Hz is 44100 * 2 * 3 = 264600 bytes.
        byte[] pcm = new byte[rate * 2 * 3];
        for (int i = 0; i < rate * 3; i++) {
            // A 440 Hz sine with amplitude 8000 fits in a signed 16-bit sample.
            int v = (int) (Math.sin(i * 2 * Math.PI * 440 / rate) * 8000);
            // Little-endian: the low byte goes first and the high byte second, matching the format
            // declared below.
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        // The length is given in frames, 44100 * 3 = 132300, one per 2-byte sample.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(rate, 16, 1, true, false), rate * 3),
                AudioFileFormat.Type.WAVE, hc.resolve("music.wav").toFile());
        server = Main.boot(dir);
    }

    static List<String> run(String line) {
        return server.runConsoleCommand(line);
    }

    static String all(String line) {
        return String.join("\n", run(line));
    }

    static void tick(int n) {
        // n ticks are stepped through one console command.
        run("tick step " + n);
    }

    /** What the client shows now: screen, cursor, textures and each text drawn with its centre. */
    static String shot() {
        return all("client screenshot shot.png");
    }

    static int pixel(int x, int y) throws IOException {
        // The alpha bits are masked off, so black compares as 0.
        return ImageIO.read(dir.resolve("shot.png").toFile()).getRGB(x, y) & 0xFFFFFF;
    }

    static int brightness(int rgb) {
        // The sum of the three channels runs from 0 for black to 765 for white.
        return ((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255);
    }

    /** GUI centre of a text in the shot, or null. */
    static int[] at(String shot, String text) {
        // The whole line must match and the text is quoted literally, so only an exact label is
        // found, and only its first occurrence.
        Matcher m = Pattern.compile("(?m)^text (\\d+),(\\d+) " + Pattern.quote(text) + "$").matcher(shot);
        return m.find() ? new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : null;
    }

    /** Seconds into the track and volume of the playing intro music, or null. */
    static float[] music() {
        // Only the first intro-music entry is read, whatever its sound category.
        Matcher m = Pattern.compile("hardcore:intro_music \\w+ at ([\\d.]+)s volume ([\\d.]+)").matcher(all("client sounds"));
        return m.find() ? new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))} : null;
    }

    static void send(String player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(server.getPlayerList().getPlayerByName(player), payload);
    }
}
