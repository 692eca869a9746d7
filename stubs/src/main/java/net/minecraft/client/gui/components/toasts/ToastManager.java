// Stand-in for the game's ToastManager (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ToastManager {
	public void extractRenderState(GuiGraphicsExtractor graphics) {}
}
