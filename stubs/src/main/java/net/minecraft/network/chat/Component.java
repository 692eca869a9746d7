// Stand-in for the game's chat Component: text whose getString() is what a reader sees.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}
}
