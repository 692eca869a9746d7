// Stand-in for the game's SoundInstance (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
	enum Attenuation { NONE, LINEAR }
}
