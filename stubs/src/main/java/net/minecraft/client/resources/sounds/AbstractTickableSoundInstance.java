// Stand-in for the game's AbstractTickableSoundInstance (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
	protected final SoundEvent event;
	protected final SoundSource source;
	protected float volume = 1;
	protected boolean looping;
	protected boolean relative;
	protected Attenuation attenuation = Attenuation.LINEAR;
	protected Sound sound;
	protected WeighedSoundEvents soundEvent;
	private boolean stopped;

	protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
		this.event = event;
		this.source = source;
	}

	public abstract WeighedSoundEvents getOrResolve(SoundManager manager);
	public abstract void tick();
	public boolean canStartSilent() { return false; }
	public float getVolume() { return volume; }
	public boolean isStopped() { return stopped; }
	protected final void stop() { stopped = true; }
}
