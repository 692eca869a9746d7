// Stand-in for Fabric API's HudElementRegistry (our own code, written from the project's callers): HUD elements in
// drawing order, drawn over the world each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final List<HudElement> ELEMENTS = new ArrayList<>();

	public static void addLast(Identifier id, HudElement element) {
		ELEMENTS.add(element);
	}

	public static List<HudElement> elements() {
		return ELEMENTS;
	}

	@FunctionalInterface
	public interface HudElement {
		void extractRenderState(GuiGraphicsExtractor graphics, float partialTick);
	}
}
