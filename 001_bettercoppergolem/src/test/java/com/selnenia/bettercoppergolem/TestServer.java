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

    static DedicatedServer start() {
        try {
            if (dir == null) dir = Files.createTempDirectory("bcg");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = Main.boot(dir);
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
