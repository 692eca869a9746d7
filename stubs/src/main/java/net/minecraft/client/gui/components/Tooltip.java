// Stand-in for the game's Tooltip (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record Tooltip(Component text) {
	public static Tooltip create(Component text) { return new Tooltip(text); }
}
