// Stand-in for the game's Gui (our own code, written from the project's callers): the open screen; plain until the client issue.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private Screen screen;

	public Screen screen() { return screen; }

	public void setScreen(Screen s) {
		screen = s;
		if (s != null) s.init(net.minecraft.client.Minecraft.getInstance(), 427, 240);
	}
}
