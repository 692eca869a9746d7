// Stand-in for the game's ComponentSerialization (our own code, written from the project's callers): a
// component tree (text, style, siblings) on the wire.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = new StreamCodec<>() {
		@Override
		public Component decode(RegistryFriendlyByteBuf b) {
			MutableComponent c = Component.literal(b.readUtf());
			int color = b.readInt();
			int flags = b.readByte();
			Style s = Style.EMPTY.withBold((flags & 1) != 0).withItalic((flags & 2) != 0).withUnderlined((flags & 4) != 0)
					.withStrikethrough((flags & 8) != 0).withObfuscated((flags & 16) != 0);
			c.setStyle(color < 0 ? s : s.withColor(color));
			for (int i = b.readVarInt(); i > 0; i--) c.append(decode(b));
			return c;
		}

		@Override
		public void encode(RegistryFriendlyByteBuf b, Component c) {
			// Writes only text, colour, five format flags and siblings; the game's codec also
			// carries click and hover events, fonts and translatable content.
			Style s = c.getStyle();
			b.writeUtf(c.text());
			b.writeInt(s.color() == null ? -1 : s.color());
			b.writeByte((s.bold() ? 1 : 0) | (s.italic() ? 2 : 0) | (s.underlined() ? 4 : 0) | (s.strikethrough() ? 8 : 0) | (s.obfuscated() ? 16 : 0));
			b.writeVarInt(c.getSiblings().size());
			for (Component sib : c.getSiblings()) encode(b, sib);
		}
	};
}
