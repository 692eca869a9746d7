/*
 * Fills intro.png with seeded random noise so the PNG compresses badly and spans at least three
 * 200 KiB chunks. Two players join, and each requests the assets with a different v: value. After
 * one tick, each player has received exactly two chunks. After enough further ticks, anna's chunks
 * are joined in offset order and their SHA-1 must equal the manifest's image hash. Bernd also
 * receives the music chunk after the picture chunks.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Random;

import javax.imageio.ImageIO;

import net.minecraft.network.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: requested assets go out in 200 KiB chunks, two per player and tick. */
class TransferTest {
    @Test
    void requestQueuesChunksTwoPerTick(@TempDir Path dir) throws Exception {
        Srv.media(dir);
        // Random colours keep the PNG from shrinking below three chunks.
        BufferedImage noise = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(5);
        for (int y = 0; y < 320; y++) for (int x = 0; x < 640; x++) noise.setRGB(x, y, r.nextInt());
        ImageIO.write(noise, "png", dir.resolve("config/hardcore/intro.png").toFile());
        Files.writeString(dir.resolve("config/hardcore/config.yml"), "intro: {image-width: 640}\n");
        Srv s = new Srv(dir);
        s.run("player anna join");
        s.run("player bernd join");
        // The client side of anna's connection is a recorder that keeps each payload in arrival
        // order.
        Connection.Recorder anna = (Connection.Recorder) s.server.getPlayerList().getPlayerByName("anna").connection.getConnection().client();
        // The first payload after joining is the manifest.
        Net.Manifest m = (Net.Manifest) anna.received.get(0);
        // This is ceiling division: a 500000-byte image gives (500000 + 204799) / 204800 = 3
        // chunks.
        int chunks = (m.imageSize() + Net.CHUNK_SIZE - 1) / Net.CHUNK_SIZE;
        assertTrue(chunks >= 3, "image of " + m.imageSize() + " bytes");
        // Both inboxes are emptied so that only chunk payloads are counted from here on.
        anna.received.clear();
        s.inbox("bernd");

        s.run("player anna send hardcore:request v:1");
        s.run("player bernd send hardcore:request v:3");
        s.tick(1);
        String b = s.inbox("bernd");
        // Offsets 0 and 204800 arrive in the first tick but 409600 does not, which shows the limit
        // of two chunks per player and tick.
        assertTrue(b.contains("Chunk[kind=0, hash=" + m.imageHash() + ", offset=0,") && b.contains("offset=204800,") && !b.contains("offset=409600,"), b);
        assertEquals(2, anna.received.size());
        // This many ticks is more than the remaining chunks need at two per tick.
        s.tick(chunks);

        ByteArrayOutputStream image = new ByteArrayOutputStream();
        for (Object p : anna.received) {
            Net.Chunk c = (Net.Chunk) p;
            // Each chunk must start exactly where the bytes so far end, so the image is contiguous
            // and in order.
            assertEquals(image.size(), c.offset());
            assertTrue(c.data().length <= 204800);
            image.write(c.data());
        }
        // Anna gets the picture chunks only, with nothing after them.
        assertEquals(chunks, anna.received.size());
        assertEquals(m.imageHash(), HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(image.toByteArray())));
        b = s.inbox("bernd");
        // Splitting on the marker yields one more piece than there are occurrences; the two chunks
        // read earlier are already gone from bernd's inbox.
        assertEquals(chunks - 2, b.split("Chunk\\[kind=0").length - 1);
        assertTrue(b.contains("Chunk[kind=1, hash=" + m.musicHash() + ", offset=0,"), b); // the music after the picture
        s.stop();
    }
}
