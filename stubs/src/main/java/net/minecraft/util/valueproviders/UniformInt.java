// Stand-in for the game's UniformInt (our own code, written from the project's callers): the bounds of a random int.
package net.minecraft.util.valueproviders;

public record UniformInt(int min, int max) {
	public static UniformInt of(int min, int max) {
		return new UniformInt(min, max);
	}
}
