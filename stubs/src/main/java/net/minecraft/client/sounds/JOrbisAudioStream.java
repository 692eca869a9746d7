// Stand-in for the game's JOrbisAudioStream (our own code, written from the project's callers): decodes an Ogg
// Vorbis stream with the real jorbis library into 16-bit little-endian PCM.
package net.minecraft.client.sounds;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import javax.sound.sampled.AudioFormat;

public class JOrbisAudioStream implements AudioStream {
	/** The decoder that last gave out PCM on this thread: the sound engine reads its place in the track from it. */
	static final ThreadLocal<JOrbisAudioStream> LAST = new ThreadLocal<>();

	private final InputStream in;
	private final SyncState sync = new SyncState();
	private final StreamState stream = new StreamState();
	private final Page page = new Page();
	private final Packet packet = new Packet();
	private final Info info = new Info();
	private final DspState dsp = new DspState();
	private final Block block;
	private final AudioFormat format;
	private boolean started;
	private byte[] pending = new byte[0];
	private long frames;

	public JOrbisAudioStream(InputStream in) throws IOException {
		this.in = in;
		sync.init();
		info.init();
		Comment comment = new Comment();
		comment.init();
		for (int i = 0; i < 3; i++) {
			if (!nextPacket() || info.synthesis_headerin(comment, packet) < 0) throw new IOException("not an Ogg Vorbis stream");
		}
		dsp.synthesis_init(info);
		block = new Block(dsp);
		format = new AudioFormat(info.rate, 16, info.channels, true, false);
	}

	private boolean nextPacket() throws IOException {
		while (true) {
			if (started) {
				int r = stream.packetout(packet);
				if (r == 1) return true;
				if (r == -1) continue;
			}
			if (!nextPage()) return false;
		}
	}

	private boolean nextPage() throws IOException {
		while (true) {
			int r = sync.pageout(page);
			if (r == 1) {
				if (!started) stream.init(page.serialno());
				started = true;
				stream.pagein(page);
				return true;
			}
			if (r == 0) {
				int at = sync.buffer(8192);
				int n = in.read(sync.data, at, 8192);
				if (n <= 0) return false;
				sync.wrote(n);
			}
		}
	}

	@Override
	public AudioFormat getFormat() {
		return format;
	}

	@Override
	public ByteBuffer read(int size) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, pending.length));
		out.write(pending);
		float[][][] pcm = new float[1][][];
		int[] index = new int[info.channels];
		while (out.size() < size) {
			int n = dsp.synthesis_pcmout(pcm, index);
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					for (int c = 0; c < info.channels; c++) {
						int v = Math.clamp(Math.round(pcm[0][c][index[c] + i] * 32767f), -32768, 32767);
						out.write(v);
						out.write(v >> 8);
					}
				}
				dsp.synthesis_read(n);
			} else if (!nextPacket()) break;
			else if (block.synthesis(packet) == 0) dsp.synthesis_blockin(block);
		}
		byte[] all = out.toByteArray();
		int give = Math.min(size - size % format.getFrameSize(), all.length);
		pending = Arrays.copyOfRange(all, give, all.length);
		frames += give / format.getFrameSize();
		LAST.set(this);
		return ByteBuffer.wrap(all, 0, give).slice();
	}

	/** Frames handed out so far: the place in the track. */
	long position() {
		return frames;
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
