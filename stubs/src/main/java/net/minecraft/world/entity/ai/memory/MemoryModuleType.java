// Stand-in for the game's MemoryModuleType (our own code, written from the project's callers): a kind of brain memory.
package net.minecraft.world.entity.ai.memory;

import java.util.Set;
import net.minecraft.core.GlobalPos;

public record MemoryModuleType<T>(String name) {
	public static final MemoryModuleType<Set<GlobalPos>> VISITED_BLOCK_POSITIONS = new MemoryModuleType<>("visited_block_positions");
	public static final MemoryModuleType<Set<GlobalPos>> UNREACHABLE_TRANSPORT_BLOCK_POSITIONS = new MemoryModuleType<>("unreachable_transport_block_positions");
	public static final MemoryModuleType<Integer> TRANSPORT_ITEMS_COOLDOWN_TICKS = new MemoryModuleType<>("transport_items_cooldown_ticks");
	public static final MemoryModuleType<Boolean> IS_PANICKING = new MemoryModuleType<>("is_panicking");
	public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>("walk_target");
}
