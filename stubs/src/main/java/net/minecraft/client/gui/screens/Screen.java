// Stand-in for the game's Screen (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	public int width, height;
	protected Minecraft minecraft;
	protected Font font = new Font();
	private final List<Button> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft mc, int width, int height) {
		this.minecraft = mc;
		this.width = width;
		this.height = height;
		clearWidgets();
		init();
	}

	protected void init() {}
	public void tick() {}
	protected <T extends Button> T addRenderableWidget(T w) { widgets.add(w); return w; }
	protected void clearWidgets() { widgets.clear(); }
	public List<Button> widgets() { return widgets; }
	public boolean shouldCloseOnEsc() { return true; }
	public boolean isPauseScreen() { return true; }
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {}

	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {}
	public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) { return false; }
	public boolean mouseDragged(MouseButtonEvent click, double dx, double dy) { return false; }
	public boolean mouseReleased(MouseButtonEvent click) { return false; }
	public boolean mouseScrolled(double x, double y, double sx, double sy) { return false; }

	public void onClose() {
		minecraft.gui.setScreen(null);
	}
}
