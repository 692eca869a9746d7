/*
 * Keeps the mod's persistent state as one in-memory JSON tree, loaded once from the given file and
 * saved back to it. The phase sits at the top level, while lives, containers and positions each
 * live in their own object section keyed by player UUID or position key. Setters only change the
 * tree, and nothing reaches disk until save() queues an asynchronous write or saveNow() writes in
 * the calling thread. Both serialize the tree first and then replace the file through a temporary
 * sibling.
 */
package de.galderen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/** {@code state.json}: Phase, Leben, Container und Positionen. */
final class State {

    private final Path file;
    /**
     * If the file is missing or cannot be parsed, this stays an empty object and every getter
     * returns its default.
     */
    private JsonObject root = new JsonObject();
    /**
     * This is the tail of the chain of queued writes; it starts completed, so the first save()
     * runs at once.
     */
    private CompletableFuture<Void> pending = CompletableFuture.completedFuture(null);

    State(Path file) {
        this.file = file;
        // A root that is not a JSON object makes getAsJsonObject throw a RuntimeException, which
        // is caught and logged like a read error.
        if (Files.isRegularFile(file)) {
            try {
                root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (IOException | RuntimeException exception) {
                HardcoreMod.LOGGER.error("state.json konnte nicht gelesen werden - starte mit leerem Zustand", exception);
            }
        }
    }

    /**
     * A missing section, or one holding a non-object value, is replaced by an empty object, so
     * callers can always read from it and add to it; reading therefore also creates the section in
     * the tree.
     */
    private JsonObject section(String name) {
        if (!(root.get(name) instanceof JsonObject)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    String phase() {
        // Falls back to "SETUP" when no phase has been stored yet.
        return root.has("phase") ? root.get("phase").getAsString() : "SETUP";
    }

    void setPhase(String phase) {
        root.addProperty("phase", phase);
    }

    int life(UUID id) {
        JsonElement element = section("lives").get(id.toString());
        // A player without an entry counts as 0.
        return element == null ? 0 : element.getAsInt();
    }

    void setLife(UUID id, int life) {
        section("lives").addProperty(id.toString(), life);
    }

    List<String> containers(UUID id) {
        List<String> out = new ArrayList<>();
        if (section("containers").get(id.toString()) instanceof JsonArray array) {
            for (JsonElement element : array) {
                out.add(element.getAsString());
            }
        }
        return out;
    }

    void setContainers(UUID id, List<String> list) {
        // An empty list removes the key instead of storing [], and containers() returns an empty
        // list in both cases.
        if (list.isEmpty()) {
            section("containers").remove(id.toString());
            return;
        }
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        section("containers").add(id.toString(), array);
    }

    Set<String> positionKeys() {
        return section("positions").keySet();
    }

    Position position(String key) {
        // Returns null when the key is absent or its value is not an object.
        if (section("positions").get(key) instanceof JsonObject o) {
            return new Position(o.get("dimension").getAsString(), o.get("x").getAsDouble(),
                    o.get("y").getAsDouble(), o.get("z").getAsDouble(), o.get("yaw").getAsFloat(), o.get("pitch").getAsFloat());
        }
        return null;
    }

    void setPosition(String key, Position p) {
        // A null position deletes the key, which also removes it from positionKeys().
        if (p == null) {
            section("positions").remove(key);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("dimension", p.dimension());
        o.addProperty("x", p.x());
        o.addProperty("y", p.y());
        o.addProperty("z", p.z());
        o.addProperty("yaw", p.yaw());
        o.addProperty("pitch", p.pitch());
        section("positions").add(key, o);
    }

    /** Schreibt asynchron, damit der Aufrufer nicht auf die Datei wartet. */
    void save() {
        String data = snapshot();
        // This runs in the background, each write after the one before it, so the snapshots reach
        // the file in the order they were taken.
        pending = pending.thenRunAsync(() -> write(data));
    }

    /**
     * This blocks until the file is written. If async writes are still queued, it waits for them
     * to finish first, so none of them overwrites this newer state.
     */
    void saveNow() {
        pending.join();
        write(snapshot());
    }

    /** Im Aufrufer-Thread serialisiert, damit der Writer nie einen halb geaenderten Baum liest. */
    private String snapshot() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(root);
    }

    /**
     * Synchronized, so the async chain and a saveNow() on another thread never write the temporary
     * file at the same time.
     */
    private synchronized void write(String data) {
        try {
            // The target is replaced only after the complete text is in the temporary file, so a
            // failed write leaves the previous state.json in place.
            Path tmp = file.resolveSibling("state.json.tmp");
            Files.writeString(tmp, data);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            HardcoreMod.LOGGER.error("state.json konnte nicht gespeichert werden", exception);
        }
    }

    record Position(String dimension, double x, double y, double z, float yaw, float pitch) {
    }
}
