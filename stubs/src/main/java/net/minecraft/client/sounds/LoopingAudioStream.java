// Stand-in for the game's LoopingAudioStream (our own code, written from the project's callers): starts the
// decoder again from the beginning whenever the track ends.
package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class LoopingAudioStream implements AudioStream {
	@FunctionalInterface
	public interface AudioStreamProvider {
		AudioStream create(InputStream in) throws IOException;
	}

	private final AudioStreamProvider provider;
	private final BufferedInputStream in;
	private AudioStream stream;

	public LoopingAudioStream(AudioStreamProvider provider, InputStream in) throws IOException {
		this.provider = provider;
		this.in = new BufferedInputStream(in);
		this.in.mark(Integer.MAX_VALUE);
		this.stream = provider.create(shielded());
	}

	/** The decoders share the file: closing one must not close it. */
	private InputStream shielded() {
		return new FilterInputStream(in) {
			@Override
			public void close() {
			}
		};
	}

	@Override
	public AudioFormat getFormat() {
		return stream.getFormat();
	}

	@Override
	public ByteBuffer read(int size) throws IOException {
		ByteBuffer b = stream.read(size);
		if (!b.hasRemaining()) {
			stream.close();
			in.reset();
			stream = provider.create(shielded());
			b = stream.read(size);
		}
		return b;
	}

	@Override
	public void close() throws IOException {
		stream.close();
		in.close();
	}
}
