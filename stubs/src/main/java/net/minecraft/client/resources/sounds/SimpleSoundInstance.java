// Stand-in for the game's SimpleSoundInstance (our own code, written from the project's callers).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
	private SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, boolean looping) {
		super(event, source, RandomSource.create());
		this.volume = volume;
		this.looping = looping;
	}

	public static SimpleSoundInstance forUI(SoundEvent event, float pitch) {
		return new SimpleSoundInstance(event, SoundSource.UI, 0.25F, false);
	}

	/** Game music: it plays until the music manager stops it. */
	public static SimpleSoundInstance forMusic(SoundEvent event) {
		return new SimpleSoundInstance(event, SoundSource.MUSIC, 1.0F, true);
	}
}
