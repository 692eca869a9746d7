// Stand-in for the game's Sound (our own code, written from the project's callers): which file, and whether it streams.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.util.valueproviders.ConstantFloat;

public class Sound {
	public enum Type { FILE }

	private final Identifier location;
	private final boolean stream;

	public Sound(Identifier location, ConstantFloat volume, ConstantFloat pitch, int weight, Type type, boolean stream,
			boolean preload, int attenuationDistance) {
		this.location = location;
		this.stream = stream;
	}

	public Identifier getLocation() {
		return location;
	}

	public boolean shouldStream() {
		return stream;
	}
}
