// Stand-in for the game's MusicManager (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.sounds;

public class MusicManager {
	public void stopPlaying() {}
}
