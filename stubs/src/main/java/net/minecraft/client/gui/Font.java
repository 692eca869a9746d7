// Stand-in for the game's Font (our own code, written from the project's callers): DejaVu Sans at 8 GUI units.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class Font {
	private static final java.awt.Font PLAIN = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 1).deriveFont(8f);
	private static final java.awt.Font BOLD = PLAIN.deriveFont(java.awt.Font.BOLD);
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	public final int lineHeight = 9;

	java.awt.Font awt(Style style) {
		return style != null && style.bold() ? BOLD : PLAIN;
	}

	float width(String text, Style style) {
		return text.isEmpty() ? 0 : (float) awt(style).getStringBounds(text, FRC).getWidth();
	}

	public int width(String text) {
		return (int) Math.ceil(width(text, null));
	}

	public int width(Component text) {
		float w = 0;
		for (Part p : parts(text, Style.EMPTY)) w += width(p.text(), p.style());
		return (int) Math.ceil(w);
	}

	/** A run of text in one style: a component's own text, then its siblings' in the inherited style. */
	record Part(String text, Style style) {}

	static List<Part> parts(Component c, Style parent) {
		Style own = c.getStyle();
		Integer color = own.color() != null ? own.color() : parent.color();
		Style style = Style.EMPTY.withBold(own.bold() || parent.bold());
		if (color != null) style = style.withColor(color);
		List<Part> out = new ArrayList<>();
		out.add(new Part(c.text(), style));
		for (Component s : c.getSiblings()) out.addAll(parts(s, style));
		return out;
	}
}
