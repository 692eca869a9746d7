// Stand-in for the game's FriendlyByteBuf (our own code, written from the project's callers): a growable byte
// buffer with the wire formats the payloads use (VarInt, UTF-8 strings with length limits, UUIDs, arrays).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Keeps its bytes in a plain array that doubles when full, with separate write and read positions,
 * where the game's class wraps a Netty ByteBuf; an oversized string or byte array fails with
 * IllegalStateException here rather than Netty's DecoderException.
 */
public class FriendlyByteBuf {
	private byte[] data;
	private int size;
	private int pos;

	public FriendlyByteBuf() {
		data = new byte[64];
	}

	public FriendlyByteBuf(byte[] bytes) {
		data = bytes;
		size = bytes.length;
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(data, size);
	}

	public int readableBytes() {
		return size - pos;
	}

	public void writeByte(int b) {
		if (size == data.length) data = Arrays.copyOf(data, data.length * 2);
		data[size++] = (byte) b;
	}

	public byte readByte() {
		if (pos >= size) throw new IndexOutOfBoundsException("read past the end of the payload");
		return data[pos++];
	}

	public void writeBoolean(boolean b) { writeByte(b ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }

	public void writeInt(int v) { for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s); }
	public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF; return v; }

	public void writeLong(long v) { writeInt((int) (v >>> 32)); writeInt((int) v); }
	public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

	public void writeFloat(float f) { writeInt(Float.floatToIntBits(f)); }
	public float readFloat() { return Float.intBitsToFloat(readInt()); }

	public void writeVarInt(int v) {
		while ((v & ~0x7F) != 0) {
			writeByte(v & 0x7F | 0x80);
			v >>>= 7;
		}
		writeByte(v);
	}

	public int readVarInt() {
		int v = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = readByte();
			v |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return v;
		}
	}

	public void writeUtf(String s, int maxLength) {
		// Only the character count is checked here; the game also rejects a string whose UTF-8
		// form is longer than three bytes per allowed character.
		if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		writeByteArray(s.getBytes(StandardCharsets.UTF_8));
	}

	public void writeUtf(String s) { writeUtf(s, 32767); }

	public String readUtf(int maxLength) {
		String s = new String(readByteArray(maxLength * 3), StandardCharsets.UTF_8);
		if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		return s;
	}

	public String readUtf() { return readUtf(32767); }

	public void writeByteArray(byte[] bytes) {
		writeVarInt(bytes.length);
		for (byte b : bytes) writeByte(b);
	}

	public byte[] readByteArray(int maxLength) {
		int n = readVarInt();
		if (n > maxLength || n > readableBytes()) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
		byte[] out = Arrays.copyOfRange(data, pos, pos + n);
		pos += n;
		return out;
	}

	public void writeUUID(UUID id) {
		writeLong(id.getMostSignificantBits());
		writeLong(id.getLeastSignificantBits());
	}

	public UUID readUUID() { return new UUID(readLong(), readLong()); }
}
