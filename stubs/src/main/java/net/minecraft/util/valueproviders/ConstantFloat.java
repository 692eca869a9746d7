// Stand-in for the game's ConstantFloat (our own code, written from the project's callers).
package net.minecraft.util.valueproviders;

public record ConstantFloat(float value) {
	public static ConstantFloat of(float v) { return new ConstantFloat(v); }
}
