/*
 * Runs ordered client scenarios against one server booted by Run, each relying on the cache that
 * the previous one left. The first checks that joining fetches the two assets with a progress
 * label, stores them under their hash names with no .part left over, and that a rejoin reuses them
 * untouched. The second checks that leaving mid-download clears the screen, the sounds and the
 * partial file, so the next join starts again from 0 %. The third sends manifests and chunks by
 * hand to show that chunks count only for the announced hash and that a file is kept only when its
 * bytes match that hash.
 */
package de.galderen.client;

import static de.galderen.client.Run.*;
import static org.junit.jupiter.api.Assertions.*;

import de.galderen.Net;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 1 (asset cache), job 7 (disconnect), and the cache's rules. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AssetCacheTest {

    /**
     * The server starts once for all methods in the lobby phase, so a joining client gets the
     * intro.
     */
    @BeforeAll
    static void start() throws IOException {
        boot(BASE);
        run("hardcore lobby");
    }

    /**
     * Lists the client cache files whose file name matches the glob, sorted; if the folder does
     * not exist yet, the list is empty.
     */
    static List<Path> cache(String glob) throws IOException {
        Path d = dir.resolve("client/hardcore-cache");
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) {
            // The matcher is applied to the file name alone, not to the full path.
            return s.filter(p -> p.getFileSystem().getPathMatcher("glob:" + glob).matches(p.getFileName())).sorted().toList();
        }
    }

    @Test
    @Order(1)
    void asksForWhatItLacksShowsProgressKeepsFilesAndIsReadyOnce() throws IOException {
        run("client join Alex");
        tick(1);
        // Right after joining, the label sits at GUI point 240,124 and shows 0 %.
        assertTrue(shot().contains("text 240,124 Lade Intro … 0 %"));
        tick(1);
        // A two-digit percentage from 10 to 99 means chunks are arriving but the download is not
        // yet done.
        assertTrue(shot().matches("(?s).*Lade Intro … [1-9]\\d %.*"), "progress while chunks arrive");
        tick(2);
        assertFalse(shot().contains("Lade Intro"));
        // The 2 comes from expected-players in BASE; the 1 is Alex, counted once the client
        // reports ready.
        assertTrue(all("hardcore").contains("Im Intro: 1/2"), "Ready arrived");
        // The glob keeps only names that begin with a hex digit, that is the finished asset files.
        List<Path> kept = cache("[0-9a-f]*");
        assertEquals(2, kept.size());
        assertEquals(List.of(), cache("*.part"));
        // The two stamps are summed so that one comparison covers both files.
        long stamp = Files.getLastModifiedTime(kept.get(0)).toMillis() + Files.getLastModifiedTime(kept.get(1)).toMillis();

        run("client leave");
        run("client join Alex");
        tick(1);
        assertFalse(shot().contains("Lade Intro"), "nothing to load the second time");
        tick(1);
        assertTrue(all("hardcore").contains("Im Intro: 1/2"));
        assertEquals(stamp, Files.getLastModifiedTime(kept.get(0)).toMillis() + Files.getLastModifiedTime(kept.get(1)).toMillis());
    }

    @Test
    @Order(2)
    void disconnectingResetsTheIntroAndForgetsPartialDownloads() throws IOException {
        // Music is started so the leave below can be shown to stop it.
        run("hardcore music");
        tick(2);
        assertNotNull(music());
        run("client leave");
        // Deleting the whole cache forces a fresh download on the next join.
        for (Path p : cache("*")) Files.delete(p);
        run("client join Alex");
        tick(2);
        assertTrue(shot().matches("(?s).*Lade Intro … [1-9]\\d %.*"));
        // While the download runs, there is exactly one partial file.
        assertEquals(1, cache("*.part").size());

        run("client leave");
        tick(1);
        assertTrue(shot().contains("screen none"));
        assertEquals(List.of(), cache("*.part"));
        assertEquals("No sounds playing", all("client sounds"));
        run("client join Alex");
        tick(1);
        // The partial download is not resumed; progress starts again from nothing.
        assertTrue(shot().contains("Lade Intro … 0 %"), "starts again from nothing");
        tick(3);
        assertEquals(2, cache("[0-9a-f]*").size());
    }

    @Test
    @Order(3)
    void onlyChunksOfTheAnnouncedHashCountAndOnlyMatchingBytesAreKept() throws Exception {
        byte[] good = "Hallo Welt".getBytes();
        // The announced hash is the SHA-1 of the 10 bytes "Hallo Welt".
        String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(good));
        Path file = dir.resolve("client/hardcore-cache").resolve(hash);
        // The manifest announces no picture and this hash with 10 bytes.
        send("Alex", new Net.Manifest("", 0, hash, 10));
        tick(1); // the client asks; the server answers with its own music, of another hash, which is ignored
        // "Hallo" at 0 plus "Wald!" at 5 gives "HalloWald!", whose hash does not match, so nothing
        // may be kept.
        send("Alex", new Net.Chunk(1, hash, 5, "Wald!".getBytes()));
        send("Alex", new Net.Chunk(1, hash, 0, "Hallo".getBytes()));
        tick(3);
        assertFalse(Files.exists(file), "bytes that do not match the hash are not kept");
        assertTrue(shot().contains("Lade Intro"));

        send("Alex", new Net.Manifest("", 0, hash, 10));
        // A chunk under an unannounced hash must be ignored even though its bytes are the right
        // ones.
        send("Alex", new Net.Chunk(1, "0".repeat(40), 0, good));
        send("Alex", new Net.Chunk(1, hash, 0, "Hallo".getBytes()));
        send("Alex", new Net.Chunk(1, hash, 0, "Hallo".getBytes())); // a chunk of a replaced queue comes twice
        send("Alex", new Net.Chunk(1, hash, 5, " Welt".getBytes()));
        tick(1);
        // "Hallo" at 0 and " Welt" at 5 give exactly the 10 good bytes; the repeated chunk is
        // written only once.
        assertArrayEquals(good, Files.readAllBytes(file), "chunks land at their offsets, in any order, once each");
        assertFalse(Files.exists(file.resolveSibling("0".repeat(40))));
        String s = shot();
        assertFalse(s.contains("Lade Intro"));
        // With an empty picture, the screen falls back to drawing the title from the open payload.
        assertNotNull(at(s, IntroClient.INSTANCE.open.title()), "without a picture the title is shown");
    }
}
