// Stand-in for the game's JOrbisAudioStream (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class JOrbisAudioStream implements AudioStream {
	private final InputStream in;

	public JOrbisAudioStream(InputStream in) throws IOException {
		this.in = in;
	}

	@Override public AudioFormat getFormat() { return new AudioFormat(44100, 16, 2, true, false); }
	@Override public ByteBuffer read(int expectedSize) throws IOException { return ByteBuffer.allocate(0); }
	@Override public void close() throws IOException { in.close(); }
}
