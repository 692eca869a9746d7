// Stand-in for the game's SoundSource (our own code, written from the project's callers): the volume categories.
package net.minecraft.sounds;

import java.util.Locale;

public enum SoundSource {
	MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE, UI;

	public String getName() { return name().toLowerCase(Locale.ROOT); }
}
