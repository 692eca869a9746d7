// Stand-in for the game's CustomPacketPayload (our own code, written from the project's callers).
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
	Type<? extends CustomPacketPayload> type();

	record Type<T extends CustomPacketPayload>(Identifier id) {}

	/** A codec from the payload's own write method and a reader. */
	static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(BiConsumer<T, B> writer, Function<B, T> reader) {
		return new StreamCodec<>() {
			@Override public T decode(B buf) { return reader.apply(buf); }
			@Override public void encode(B buf, T value) { writer.accept(value, buf); }
		};
	}
}
