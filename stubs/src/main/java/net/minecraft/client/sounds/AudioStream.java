// Stand-in for the game's AudioStream (our own code, written from the project's callers): PCM read in blocks.
package net.minecraft.client.sounds;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public interface AudioStream extends Closeable {
	AudioFormat getFormat();

	/** Up to size bytes of PCM; an empty buffer at the end of the stream. */
	ByteBuffer read(int size) throws IOException;
}
