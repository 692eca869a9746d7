// Stand-in for the game's Brain (our own code, written from the project's callers): memories that may expire, and the
// behaviours run each tick in priority order.
package net.minecraft.world.entity.ai;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class Brain<E extends LivingEntity> {
	private static final class Memory {
		final Object value;
		long ttl; // ticks left; -1 never expires

		Memory(Object value, long ttl) {
			this.value = value;
			this.ttl = ttl;
		}
	}

	private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();
	private final List<com.mojang.datafixers.util.Pair<Integer, ? extends BehaviorControl<? super E>>> behaviors = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
		Memory m = memories.get(type);
		return m == null ? Optional.empty() : Optional.of((U) m.value);
	}

	public boolean hasMemoryValue(MemoryModuleType<?> type) {
		return memories.containsKey(type);
	}

	/**
	 * Always true for REGISTERED, unlike the game's Brain, which checks that the type was
	 * registered for the entity.
	 */
	public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
		return switch (status) {
			case VALUE_PRESENT -> hasMemoryValue(type);
			case VALUE_ABSENT -> !hasMemoryValue(type);
			case REGISTERED -> true;
		};
	}

	public <U> void setMemory(MemoryModuleType<U> type, U value) {
		setMemoryWithExpiry(type, value, -1);
	}

	public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ttl) {
		if (value == null) memories.remove(type);
		else memories.put(type, new Memory(value, ttl));
	}

	public void eraseMemory(MemoryModuleType<?> type) {
		memories.remove(type);
	}

	/** The memories' names with their values (for `data entity`). */
	public Map<String, String> describe() {
		Map<String, String> out = new java.util.TreeMap<>();
		memories.forEach((k, m) -> out.put(k.name(), String.valueOf(m.value)));
		return out;
	}

	/**
	 * The activity is ignored, so all behaviours run each tick; the game's Brain runs only the
	 * behaviours of active activities.
	 */
	public void addActivity(ActivityData<E> data) {
		behaviors.addAll(data.behaviors());
		behaviors.sort(Comparator.comparingInt(p -> p.getFirst()));
	}

	@SuppressWarnings("unchecked")
	public void tick(ServerLevel level, LivingEntity entity) {
		for (Iterator<Memory> it = memories.values().iterator(); it.hasNext(); ) {
			Memory m = it.next();
			if (m.ttl > 0 && --m.ttl == 0) it.remove();
		}
		long time = level.getGameTime();
		// Unlike the game's Brain, a behaviour started here is first ticked on the next call, not
		// in the same tick.
		for (com.mojang.datafixers.util.Pair<Integer, ? extends BehaviorControl<? super E>> p : behaviors) {
			BehaviorControl<? super E> b = p.getSecond();
			if (b.isRunning()) ((BehaviorControl<E>) b).tickOrStop(level, (E) entity, time);
			else ((BehaviorControl<E>) b).tryStart(level, (E) entity, time);
		}
	}
}
