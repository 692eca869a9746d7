// Stand-in for the game's Screen (our own code, written from the project's callers): built by init on open and on
// every resize, holds buttons, draws them with their tooltips and passes the mouse to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class Screen {
	protected Minecraft minecraft;
	protected Font font;
	public int width, height;
	private final List<Button> widgets = new ArrayList<>();

	/**
	 * The title is dropped here, while the game's Screen keeps it.
	 */
	protected Screen(Component title) {
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends Button> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	protected void clearWidgets() {
		widgets.clear();
	}

	public void tick() {
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	public boolean isPauseScreen() {
		return true;
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, width, height, 0xC0101010);
	}

	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		for (Button b : widgets) b.extractRenderState(g, font, mouseX, mouseY);
	}

	/** Drawn after everything else of the screen. */
	public void extractTooltips(GuiGraphicsExtractor g, int mouseX, int mouseY) {
		for (Button b : widgets) b.extractTooltip(g, font, mouseX, mouseY);
	}

	public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
		if (click.button() != 0) return false;
		// Here the screen plays the click sound and sets no focus, where the game's screen focuses
		// the child and the button plays its own sound.
		for (Button b : List.copyOf(widgets)) {
			if (b.isMouseOver(click.x(), click.y())) {
				minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
				b.onPress();
				return true;
			}
		}
		return false;
	}

	/**
	 * Drags, releases and scrolls reach no widget here, where the game's Screen passes them on to
	 * its children.
	 */
	public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent click) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}
}
