// Stand-in for the game's ToastManager (our own code, written from the project's callers): toasts in the top right
// corner, each shown for 5 seconds from the frame it first appears in.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public class ToastManager {
	private static final class Toast {
		final Component title;
		long shownAt = -1;

		Toast(Component title) {
			this.title = title;
		}
	}

	private final List<Toast> toasts = new ArrayList<>();

	public void addToast(Component title) {
		toasts.add(new Toast(title));
	}

	public void extractRenderState(GuiGraphicsExtractor g) {
		long now = Util.getMillis();
		toasts.removeIf(t -> t.shownAt >= 0 && now - t.shownAt >= 5000);
		int y = 0;
		for (Toast t : toasts.subList(0, Math.min(5, toasts.size()))) {
			if (t.shownAt < 0) t.shownAt = now;
			int x = g.guiWidth() - 160;
			g.fill(x, y, x + 160, y + 32, 0xF0202020);
			g.text(Minecraft.getInstance().font, t.title, x + 8, y + 12, 0xFFFFFF00);
			y += 32;
		}
	}
}
