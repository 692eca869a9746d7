// Stand-in for the game's Button (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
	public final Component message;
	private final OnPress onPress;
	public int x, y, width, height;
	public Tooltip tooltip;

	private Button(Component message, OnPress onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public void onPress() { onPress.onPress(this); }

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(new Button(message, onPress));
	}

	@FunctionalInterface
	public interface OnPress { void onPress(Button button); }

	public record Builder(Button button) {
		public Builder bounds(int x, int y, int w, int h) {
			button.x = x; button.y = y; button.width = w; button.height = h;
			return this;
		}

		public Builder tooltip(Tooltip t) {
			button.tooltip = t;
			return this;
		}

		public Button build() { return button; }
	}
}
