// Stand-in for Fabric API's HudElementRegistry (our own code, written from the project's callers); plain until the client issue.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

	public static void addLast(Identifier id, HudElement element) {
		ELEMENTS.put(id, element);
	}

	@FunctionalInterface
	public interface HudElement {
		void extractRenderState(GuiGraphicsExtractor graphics, float delta);
	}
}
