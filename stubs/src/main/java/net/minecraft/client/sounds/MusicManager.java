// Stand-in for the game's MusicManager (our own code, written from the project's callers): in a world, game music
// starts 100 ticks after nothing of it plays; stopPlaying stops it and waits again.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class MusicManager {
	private static final SoundEvent GAME = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("music.game"));
	private final Minecraft minecraft;
	private SimpleSoundInstance playing;
	private int delay = 100;

	public MusicManager(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void tick() {
		if (playing != null && !minecraft.getSoundManager().isActive(playing)) playing = null;
		if (minecraft.level == null || playing != null || --delay > 0) return;
		playing = SimpleSoundInstance.forMusic(GAME);
		minecraft.getSoundManager().play(playing);
	}

	public void stopPlaying() {
		if (playing != null) minecraft.getSoundManager().stop(playing);
		playing = null;
		delay = 100;
	}
}
