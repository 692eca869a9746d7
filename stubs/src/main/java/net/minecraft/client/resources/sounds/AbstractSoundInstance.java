// Stand-in for the game's AbstractSoundInstance (our own code, written from the project's callers).
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;

public abstract class AbstractSoundInstance implements SoundInstance {
	protected Sound sound;
	protected WeighedSoundEvents soundEvent;
	protected final SoundSource source;
	protected final Identifier location;
	protected float volume = 1.0F;
	protected boolean looping;
	protected boolean relative;
	protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;

	protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
		this.location = event.location();
		this.source = source;
	}

	/** The game's own sounds resolve to their file, loaded whole (the stand-in client has none of them). */
	@Override
	public WeighedSoundEvents getOrResolve(SoundManager manager) {
		if (soundEvent == null) {
			// Every location resolves to one unstreamed file without asking the manager or using
			// the random source, where the game looks the event up and picks a variant.
			sound = new Sound(location, ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), 1, Sound.Type.FILE, false, false, 16);
			soundEvent = new WeighedSoundEvents(location, null);
		}
		return soundEvent;
	}

	@Override
	public Identifier getIdentifier() {
		return location;
	}

	@Override
	public Sound getSound() {
		return sound;
	}

	@Override
	public SoundSource getSource() {
		return source;
	}

	@Override
	public boolean isLooping() {
		return looping;
	}

	@Override
	public float getVolume() {
		return volume;
	}
}
