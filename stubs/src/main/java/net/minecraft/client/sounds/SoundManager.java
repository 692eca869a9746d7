// Stand-in for the game's SoundManager (our own code, written from the project's callers): resolves each sound,
// opens its stream, ticks tickable sounds, and plays 50 ms of every stream per client tick (into no device).
package net.minecraft.client.sounds;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import javax.sound.sampled.AudioFormat;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	private final SoundBufferLibrary library = new SoundBufferLibrary();
	private final List<Channel> channels = new ArrayList<>();

	private static final class Channel {
		final SoundInstance sound;
		CompletableFuture<AudioStream> opening;
		AudioStream stream;
		int silentTicks;
		double seconds;

		Channel(SoundInstance sound) {
			this.sound = sound;
		}

		/** Plays one tick; false once the sound has ended. */
		boolean advance() throws IOException {
			if (opening != null) {
				stream = opening.join();
				opening = null;
			}
			// a sound without a file to play lasts a second, a looping one until stopped
			if (stream == null) return sound.isLooping() || ++silentTicks < 20;
			AudioFormat f = stream.getFormat();
			int need = Math.round(f.getSampleRate() / 20) * f.getFrameSize();
			JOrbisAudioStream.LAST.remove();
			while (need > 0) {
				ByteBuffer b = stream.read(need);
				if (!b.hasRemaining()) return false;
				need -= b.remaining();
			}
			JOrbisAudioStream decoder = JOrbisAudioStream.LAST.get();
			seconds = decoder == null ? seconds + 0.05 : decoder.position() / (double) f.getSampleRate();
			return true;
		}

		void close() {
			try {
				if (stream != null) stream.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void play(SoundInstance instance) {
		if (instance.getOrResolve(this) == null) return;
		Channel c = new Channel(instance);
		Sound sound = instance.getSound();
		if (sound != null && sound.shouldStream()) c.opening = instance.getAudioStream(library, sound.getLocation(), instance.isLooping());
		channels.add(c);
	}

	public void stop(SoundInstance instance) {
		channels.removeIf(c -> {
			if (c.sound != instance) return false;
			c.close();
			return true;
		});
	}

	public boolean isActive(SoundInstance instance) {
		return channels.stream().anyMatch(c -> c.sound == instance);
	}

	public void tick() {
		for (Iterator<Channel> it = channels.iterator(); it.hasNext(); ) {
			Channel c = it.next();
			boolean playing;
			try {
				if (c.sound instanceof AbstractTickableSoundInstance t && !t.isStopped()) t.tick();
				playing = !(c.sound instanceof AbstractTickableSoundInstance t && t.isStopped()) && c.advance();
			} catch (Exception e) {
				System.err.println("Sound " + c.sound.getIdentifier() + " failed: " + e);
				playing = false;
			}
			if (!playing) {
				c.close();
				it.remove();
			}
		}
	}

	/** One line per playing sound: id, category, place in the track, volume. */
	public List<String> describe() {
		return channels.stream().map(c -> String.format(Locale.ROOT, "%s %s at %.2fs volume %.2f%s", c.sound.getIdentifier(),
				c.sound.getSource().getName(), c.seconds, c.sound.getVolume(), c.sound.isLooping() ? " looping" : "")).toList();
	}

	public void stopAll() {
		channels.forEach(Channel::close);
		channels.clear();
	}
}
