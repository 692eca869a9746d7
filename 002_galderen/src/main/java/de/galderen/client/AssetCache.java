package de.galderen.client;

import de.galderen.HardcoreMod;
import de.galderen.Net;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.BitSet;
import java.util.HexFormat;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

/**
 * Bild (Art 0) und Musik (Art 1) des Intros, auf der Platte des Clients nach
 * SHA-1 abgelegt. Fehlendes wird beim Server angefragt und in Chunks geladen;
 * eine Datei gilt erst als vorhanden, wenn Groesse und Hash stimmen.
 */
final class AssetCache {

    private final Runnable changed;
    private final String[] hashes = {"", ""};
    private final int[] sizes = new int[2];
    /** Bytes, die fuer eine unvollstaendige Datei schon angekommen sind (doppelte Chunks zaehlen einmal). */
    private final BitSet[] received = {new BitSet(), new BitSet()};
    private final boolean[] done = new boolean[2];
    private boolean known;

    AssetCache(Runnable changed) {
        this.changed = changed;
    }

    private static Path dir() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("hardcore-cache");
    }

    private Path file(int kind) {
        return dir().resolve(hashes[kind]);
    }

    private Path part(int kind) {
        return dir().resolve(hashes[kind] + ".part");
    }

    void onManifest(Net.Manifest m) {
        forgetPartial();
        hashes[0] = safe(m.imageHash());
        hashes[1] = safe(m.musicHash());
        sizes[0] = m.imageSize();
        sizes[1] = m.musicSize();
        known = true;
        int mask = 0;
        for (int kind = 0; kind < 2; kind++) {
            received[kind].clear();
            // Ohne Hash gibt es diese Datei auf dem Server nicht; dann fehlt auch nichts.
            done[kind] = hashes[kind].isEmpty() || matches(file(kind), hashes[kind], sizes[kind]);
            if (!done[kind]) {
                mask |= 1 << kind;
            }
        }
        if (mask != 0) {
            ClientPlayNetworking.send(new Net.Request(mask));
        }
        changed.run();
    }

    void onChunk(Net.Chunk c) {
        int kind = c.kind();
        // Chunks eines alten Hashes oder einer fertigen Datei werden verworfen.
        if (kind < 0 || kind > 1 || !known || done[kind] || !c.hash().equals(hashes[kind])
                || c.offset() < 0 || c.offset() + c.data().length > sizes[kind]) {
            return;
        }
        try {
            Files.createDirectories(dir());
            try (RandomAccessFile f = new RandomAccessFile(part(kind).toFile(), "rw")) {
                f.seek(c.offset());
                f.write(c.data());
            }
            received[kind].set(c.offset(), c.offset() + c.data().length);
            if (received[kind].cardinality() < sizes[kind]) {
                return;
            }
            if (matches(part(kind), hashes[kind], sizes[kind])) {
                Files.move(part(kind), file(kind), StandardCopyOption.REPLACE_EXISTING);
                done[kind] = true;
                changed.run();
            } else {
                HardcoreMod.LOGGER.warn("Intro-Datei {} kam beschaedigt an", hashes[kind]);
                Files.deleteIfExists(part(kind));
                received[kind].clear();
            }
        } catch (IOException e) {
            HardcoreMod.LOGGER.error("Intro-Datei konnte nicht gespeichert werden", e);
        }
    }

    /** Ein Hash wird Dateiname, also nur Hex-Ziffern; alles andere gilt als keine Datei. */
    private static String safe(String hash) {
        return hash.matches("[0-9a-fA-F]{1,64}") ? hash : "";
    }

    private static boolean matches(Path file, String hash, int size) {
        try {
            if (!Files.isRegularFile(file) || Files.size(file) != size) {
                return false;
            }
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file));
            return HexFormat.of().formatHex(sha).equalsIgnoreCase(hash);
        } catch (Exception e) {
            return false;
        }
    }

    /** Pfad der fertigen Datei dieser Art, sonst null. */
    Path path(int kind) {
        return done[kind] && !hashes[kind].isEmpty() ? file(kind) : null;
    }

    String hash(int kind) {
        return hashes[kind];
    }

    boolean known() {
        return known;
    }

    boolean complete() {
        return done[0] && done[1];
    }

    /** Anteil 0..1 der angekommenen Bytes beider Dateien. */
    float progress() {
        long total = (long) sizes[0] + sizes[1];
        if (total == 0) {
            return 1.0f;
        }
        long have = 0;
        for (int kind = 0; kind < 2; kind++) {
            have += done[kind] ? sizes[kind] : received[kind].cardinality();
        }
        return (float) have / total;
    }

    /** Verbindung weg: halbe Downloads sind vergessen, das naechste Manifest entscheidet neu. */
    void disconnected() {
        forgetPartial();
        known = false;
        for (int kind = 0; kind < 2; kind++) {
            hashes[kind] = "";
            sizes[kind] = 0;
            received[kind].clear();
            done[kind] = false;
        }
    }

    private void forgetPartial() {
        for (int kind = 0; kind < 2; kind++) {
            if (known && !done[kind] && !hashes[kind].isEmpty()) {
                try {
                    Files.deleteIfExists(part(kind));
                } catch (IOException ignored) {
                    // bleibt liegen und wird beim naechsten Download ueberschrieben
                }
            }
        }
    }
}
