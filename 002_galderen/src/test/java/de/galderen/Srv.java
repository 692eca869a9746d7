/*
 * Boots a dedicated server in a given folder through Main.boot and drives it only with console
 * lines, returning each command's output lines. The helpers wrap the player, summon and tick
 * commands, count live entities, write sample intro media and resolve files under config/hardcore.
 * A test restarts by creating a new Srv on the same folder, after stopping the one before. stop()
 * also waits for background work in the common pool.
 */
package de.galderen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.server.Main;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.entity.Entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the program as ./start.sh does and types console lines. */
final class Srv {
    final DedicatedServer server;
    final Path dir;

    Srv(Path dir) {
        this.dir = dir;
        // a test class may start several servers in several folders, each as a fresh start there
        FabricLoaderImpl.INSTANCE.setGameDir(dir);
        this.server = Main.boot(dir);
    }

    List<String> run(String line) {
        return server.runConsoleCommand(line);
    }

    /**
     * Joins the output lines with newlines; a command that prints nothing gives an empty string.
     */
    String all(String line) {
        return String.join("\n", run(line));
    }

    String inbox(String player) {
        return all("player " + player + " inbox");
    }

    String info(String player) {
        return all("player " + player + " info");
    }

    /** Summons and returns the new entity. */
    Entity summon(String args) {
        // Reads the entity id from the "#<id> at" part of the summon output and looks it up in the
        // overworld. The assert fails the test when the output has no id.
        Matcher m = Pattern.compile("#(\\d+) at").matcher(all("summon " + args));
        assertTrue(m.find());
        return server.overworld().getEntity(Integer.parseInt(m.group(1)));
    }

    long count(String type) {
        // Removed entities are skipped. Types are compared by their toString, such as item or
        // armor_stand.
        return server.overworld().getAllEntities().stream().filter(e -> !e.isRemoved() && e.getType().toString().equals(type)).count();
    }

    /** Stops the server and waits for the state files written in the background. */
    void stop() {
        run("stop");
        // Waits up to 10 s for the common ForkJoinPool to go idle; if it does not, the method
        // returns anyway.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
    }

    void tick(int n) {
        run("tick step " + n);
    }

    /** A dark 1000x500 picture and a 2 s stereo tone as intro.png and music.wav. */
    static void media(Path dir) throws Exception {
        Path hc = Files.createDirectories(dir.resolve("config/hardcore"));
        BufferedImage img = new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 20, 80));
        g.fillRect(0, 0, 1000, 500);
        g.dispose();
        ImageIO.write(img, "png", hc.resolve("intro.png").toFile());
        // pcm.length / 4 gives 88200 frames of 4 bytes each, which is 2 s at 44100 Hz. Each frame
        // holds the same 440 Hz sample of amplitude 8000 for both channels, with the low byte
        // first.
        byte[] pcm = new byte[44100 * 2 * 4];
        for (int i = 0; i < pcm.length / 4; i++) {
            short v = (short) (Math.sin(i * 2 * Math.PI * 440 / 44100) * 8000);
            pcm[i * 4] = pcm[i * 4 + 2] = (byte) v;
            pcm[i * 4 + 1] = pcm[i * 4 + 3] = (byte) (v >> 8);
        }
        AudioFormat f = new AudioFormat(44100, 16, 2, true, false);
        // The frame count pcm.length / 4 matches the 4-byte frame of signed 16-bit little-endian
        // stereo given in the AudioFormat.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), f, pcm.length / 4), AudioFileFormat.Type.WAVE,
                hc.resolve("music.wav").toFile());
    }

    Path hc(String file) {
        return dir.resolve("config/hardcore").resolve(file);
    }
}
