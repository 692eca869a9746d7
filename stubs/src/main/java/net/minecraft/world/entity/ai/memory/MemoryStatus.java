// Stand-in for the game's MemoryStatus (our own code, written from the project's callers).
package net.minecraft.world.entity.ai.memory;

public enum MemoryStatus {
	VALUE_PRESENT, VALUE_ABSENT, REGISTERED
}
