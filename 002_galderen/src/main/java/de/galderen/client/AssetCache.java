package de.galderen.client;

import de.galderen.Net;

import java.nio.file.Path;

/** Bild- und Musik-Cache des Clients (Geruest; die Arbeit folgt mit dem Client-Issue). */
final class AssetCache {

    private final Runnable changed;
    private Net.Manifest manifest;

    AssetCache(Runnable changed) {
        this.changed = changed;
    }

    void onManifest(Net.Manifest m) {
        manifest = m;
        changed.run();
    }

    void onChunk(Net.Chunk c) {
    }

    Path path(int kind) {
        return null;
    }

    String hash(int kind) {
        return manifest == null ? "" : kind == Net.IMAGE ? manifest.imageHash() : manifest.musicHash();
    }

    boolean known() {
        return manifest != null;
    }

    boolean complete() {
        return false;
    }

    float progress() {
        return 0f;
    }

    void disconnected() {
        manifest = null;
    }
}
