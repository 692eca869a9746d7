// Stand-in for the game's chat Style (our own code, written from the project's callers): color, formats, click and hover.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds no font or insertion text, which the game's style also carries, and keeps color as a plain
 * RGB integer masked to 24 bits rather than a TextColor.
 */
public record Style(Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough,
		boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {
	public static final Style EMPTY = new Style(null, false, false, false, false, false, null, null);

	public Style withColor(int rgb) {
		return new Style(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
	}

	public Style withColor(ChatFormatting f) {
		return f.isColor() ? withColor(f.getColor()) : applyFormat(f);
	}

	public Style withBold(boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
	public Style withItalic(boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
	public Style withUnderlined(boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated, clickEvent, hoverEvent); }
	public Style withStrikethrough(boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated, clickEvent, hoverEvent); }
	public Style withObfuscated(boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b, clickEvent, hoverEvent); }
	public Style withClickEvent(ClickEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent); }
	public Style withHoverEvent(HoverEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e); }

	public Style applyFormat(ChatFormatting f) {
		return switch (f) {
			case BOLD -> withBold(true);
			case ITALIC -> withItalic(true);
			case UNDERLINE -> withUnderlined(true);
			case STRIKETHROUGH -> withStrikethrough(true);
			case OBFUSCATED -> withObfuscated(true);
			case RESET -> EMPTY;
			default -> withColor(f.getColor());
		};
	}
}
