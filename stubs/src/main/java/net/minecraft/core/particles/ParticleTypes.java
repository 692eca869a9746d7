// Stand-in for the game's ParticleTypes (our own code, written from the project's callers).
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("minecraft:electric_spark");
}
