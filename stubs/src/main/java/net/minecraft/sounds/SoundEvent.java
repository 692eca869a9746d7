// Stand-in for the game's SoundEvent (our own code, written from the project's callers).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
	public static SoundEvent createVariableRangeEvent(Identifier id) { return new SoundEvent(id); }
}
