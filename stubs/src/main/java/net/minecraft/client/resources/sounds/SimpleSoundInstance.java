// Stand-in for the game's SimpleSoundInstance (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent event, float pitch) implements SoundInstance {
	public static SimpleSoundInstance forUI(SoundEvent event, float pitch) { return new SimpleSoundInstance(event, pitch); }
}
