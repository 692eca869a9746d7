// Stand-in for the game's LoopingAudioStream (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class LoopingAudioStream implements AudioStream {
	private final AudioStream stream;

	public LoopingAudioStream(AudioStreamProvider provider, InputStream in) throws IOException {
		stream = provider.create(in);
	}

	@Override public AudioFormat getFormat() { return stream.getFormat(); }
	@Override public ByteBuffer read(int expectedSize) throws IOException { return stream.read(expectedSize); }
	@Override public void close() throws IOException { stream.close(); }

	@FunctionalInterface
	public interface AudioStreamProvider { AudioStream create(InputStream in) throws IOException; }
}
