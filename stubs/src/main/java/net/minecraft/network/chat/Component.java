// Stand-in for the game's chat Component: text whose getString() is what a reader sees.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
	String getString();

	default Style getStyle() {
		return Style.EMPTY;
	}

	default List<Component> getSiblings() {
		return List.of();
	}

	/** The component's own text, without its siblings. */
	default String text() {
		return getString();
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}

	static MutableComponent empty() {
		return new MutableComponent("");
	}
}
