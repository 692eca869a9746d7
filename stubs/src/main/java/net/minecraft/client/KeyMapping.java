// Stand-in for the game's KeyMapping (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client;

public class KeyMapping {
	public enum Category { MISC }

	private final String name;
	private int clicks;

	public KeyMapping(String name, int key, Category category) {
		this.name = name;
	}

	public String getName() { return name; }
	public void click() { clicks++; }

	public boolean consumeClick() {
		if (clicks == 0) return false;
		clicks--;
		return true;
	}
}
