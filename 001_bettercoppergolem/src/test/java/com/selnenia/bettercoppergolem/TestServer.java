package com.selnenia.bettercoppergolem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.dedicated.DedicatedServer;

/** Starts the program as ./start.sh does (loader entrypoints, then the server) and types console lines. */
final class TestServer {
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    static DedicatedServer server;
    static Path dir;

    static {
        // Everything printed (the log too) is kept, and still shown.
        PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                LOG.write(b);
                original.write(b);
            }
        }, true));
    }

    private TestServer() {}

    private static String defaults;

    /** Puts the config file written at the first start back, reloads it, then sets the given settings. */
    static void reset(String... settings) {
        write(config(), defaults);
        run("bettercoppergolem.RELOAD_CONFIG");
        run(settings);
    }

    static DedicatedServer start() {
        try {
            if (dir == null) dir = Files.createTempDirectory("bcg");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = Main.boot(dir);
        if (defaults == null) defaults = read(config());
        return server;
    }

    /** Saves, stops and starts the server again in the same folder. */
    static void restart() {
        run("stop");
        start();
    }

    /** Runs console lines; returns what the last one printed. */
    static String run(String... lines) {
        String out = "";
        for (String line : lines) out = String.join("\n", server.runConsoleCommand(line));
        return out;
    }

    /** Summons a copper golem; returns its entity id. */
    static int golem(double x, double y, double z) {
        String out = run("summon copper_golem " + x + " " + y + " " + z);
        return Integer.parseInt(out.replaceAll("(?s).*#(\\d+).*", "$1"));
    }

    /** The block entity data at a position (second line of `data block`). */
    static String block(int x, int y, int z) {
        String[] lines = run("data block " + x + " " + y + " " + z).split("\n");
        return lines.length > 1 ? lines[1] : lines[0];
    }

    static String entity(int id) {
        return run("data entity " + id);
    }

    /** A stack as `data block` writes it, e.g. slot(0, "stone", 16). */
    static String slot(int slot, String item, int count) {
        return "{\"Slot\":" + slot + ",\"Item\":{\"id\":\"minecraft:" + item + "\",\"count\":" + count;
    }

    static void ticks(int n) {
        run("tick step " + n);
    }

    /** Runs ticks (10 at a time) until the condition holds; fails after max ticks. */
    static void waitFor(java.util.function.BooleanSupplier condition, int max, String what) {
        for (int t = 0; !condition.getAsBoolean(); t += 10) {
            if (t >= max) throw new AssertionError("not within " + max + " ticks: " + what);
            ticks(10);
        }
    }

    static String log() {
        return LOG.toString();
    }

    static Path config() {
        return dir.resolve("config/bettercoppergolem.properties");
    }

    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path p, String text) {
        try {
            Files.writeString(p, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
