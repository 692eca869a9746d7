// Stand-in for the game's SoundBufferLibrary (our own code, written from the project's callers): the game's own
// sound files, of which the stand-in client ships none.
package net.minecraft.client.sounds;

import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.Identifier;

public class SoundBufferLibrary {
	public CompletableFuture<AudioStream> getStream(Identifier id, boolean looping) {
		return CompletableFuture.failedFuture(new FileNotFoundException("no sound file " + id));
	}
}
