// Stand-in for the game's Button (our own code, written from the project's callers): a labelled box that acts when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * A plain box with no active, visible or focus state, unlike the game's Button, whose widget base
 * class has all three and checks them when hit-testing.
 */
public class Button {
	private final Component message;
	private final OnPress onPress;
	private final int x, y, width, height;
	private final Tooltip tooltip;

	private Button(Builder b) {
		message = b.message;
		onPress = b.onPress;
		x = b.x;
		y = b.y;
		width = b.width;
		height = b.height;
		tooltip = b.tooltip;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public boolean isMouseOver(double mx, double my) {
		return mx >= x && mx < x + width && my >= y && my < y + height;
	}

	public void onPress() {
		onPress.onPress(this);
	}

	/** The box, lighter while hovered, with the label centred; the tooltip beside the mouse while hovered. */
	public void extractRenderState(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
		boolean hover = isMouseOver(mouseX, mouseY);
		// Two flat fills take the place of the game's button sprite.
		g.fill(x, y, x + width, y + height, hover ? 0xFFFFFFFF : 0xFF000000);
		g.fill(x + 1, y + 1, x + width - 1, y + height - 1, hover ? 0xFF7A7A7A : 0xFF4A4A4A);
		g.centeredText(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	public void extractTooltip(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
		if (tooltip == null || !isMouseOver(mouseX, mouseY)) return;
		int w = Math.min(200, font.width(tooltip.message()));
		int lines = (font.width(tooltip.message()) + 199) / 200 + 1;
		int tx = Math.min(mouseX + 12, g.guiWidth() - w - 6), ty = Math.max(4, mouseY - 12 - lines * font.lineHeight);
		g.fill(tx - 3, ty - 3, tx + w + 3, ty + lines * font.lineHeight + 3, 0xF0100010);
		g.textWithWordWrap(font, tooltip.message(), tx, ty, w, 0xFFFFFFFF);
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x, y, width = 150, height = 20;
		private Tooltip tooltip;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Button build() {
			return new Button(this);
		}
	}
}
