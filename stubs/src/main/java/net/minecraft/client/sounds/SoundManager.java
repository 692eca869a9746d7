// Stand-in for the game's SoundManager (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	public void play(SoundInstance sound) {}
	public void stop(SoundInstance sound) {}
}
