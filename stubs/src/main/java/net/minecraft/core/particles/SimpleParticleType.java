// Stand-in for the game's SimpleParticleType (our own code, written from the project's callers).
package net.minecraft.core.particles;

public record SimpleParticleType(String id) {
}
