// Stand-in for the game's Font (our own code, written from the project's callers): 6 pixels a character; plain until the client issue.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
	public final int lineHeight = 9;

	public int width(String text) { return text.length() * 6; }
	public int width(Component text) { return width(text.getString()); }
}
