// Stand-in for the game's StreamCodec (our own code, written from the project's callers): writes a value to a
// buffer and reads it back.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, V> StreamCodec<B, V> unit(V value) {
		return new StreamCodec<>() {
			@Override public V decode(B buf) { return value; }
			@Override public void encode(B buf, V v) {}
		};
	}
}
