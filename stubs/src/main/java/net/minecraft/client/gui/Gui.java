// Stand-in for the game's Gui (our own code, written from the project's callers): holds the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private final Minecraft minecraft;
	private Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Screen screen() {
		return screen;
	}

	/** Opens a screen (null closes it); a screen is built for the window's GUI size as it opens. */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(minecraft, minecraft.getWindow().guiWidth(), minecraft.getWindow().guiHeight());
	}
}
