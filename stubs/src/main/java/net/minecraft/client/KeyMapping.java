// Stand-in for the game's KeyMapping (our own code, written from the project's callers): a named key whose presses queue up.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
	public enum Category { MISC }

	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
	private final String name;
	private int clicks;

	public KeyMapping(String name, int keyCode, Category category) {
		this.name = name;
	}

	public static void register(KeyMapping mapping) {
		ALL.put(mapping.name, mapping);
	}

	public static KeyMapping get(String name) {
		return ALL.get(name);
	}

	public void click() {
		clicks++;
	}

	public boolean consumeClick() {
		if (clicks == 0) return false;
		clicks--;
		return true;
	}
}
