// Stand-in for the game's EnumProperty (our own code, written from the project's callers): a block state property
// whose values are an enum's constants (written in lower case).
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

public record EnumProperty<T extends Enum<T>>(String name, Class<T> type) {
	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
		return new EnumProperty<>(name, type);
	}

	public T defaultValue() {
		return type.getEnumConstants()[0];
	}

	/** The value written as text, or null. */
	public T parse(String text) {
		for (T v : type.getEnumConstants()) if (v.name().toLowerCase(Locale.ROOT).equals(text)) return v;
		return null;
	}
}
