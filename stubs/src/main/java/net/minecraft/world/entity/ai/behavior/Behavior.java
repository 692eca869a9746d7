// Stand-in for the game's Behavior (our own code, written from the project's callers): starts when its memory
// conditions hold, ticks while it can still be used, then stops.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
	private final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
	private boolean running;

	protected Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition) {
		this.entryCondition = entryCondition;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	private boolean hasRequiredMemories(E entity) {
		for (Map.Entry<MemoryModuleType<?>, MemoryStatus> e : entryCondition.entrySet()) {
			if (!entity.getBrain().checkMemory(e.getKey(), e.getValue())) return false;
		}
		return true;
	}

	@Override
	public final boolean tryStart(ServerLevel level, E entity, long time) {
		if (!hasRequiredMemories(entity)) return false;
		running = true;
		start(level, entity, time);
		return true;
	}

	@Override
	public final void tickOrStop(ServerLevel level, E entity, long time) {
		// Unlike the game's Behavior, this also stops the behaviour once its entry memories no
		// longer hold.
		if (hasRequiredMemories(entity) && canStillUse(level, entity, time)) tick(level, entity, time);
		else doStop(level, entity, time);
	}

	@Override
	public final void doStop(ServerLevel level, E entity, long time) {
		running = false;
		stop(level, entity, time);
	}

	protected void start(ServerLevel level, E entity, long time) {
	}

	protected void tick(ServerLevel level, E entity, long time) {
	}

	protected void stop(ServerLevel level, E entity, long time) {
	}

	protected boolean canStillUse(ServerLevel level, E entity, long time) {
		return false;
	}
}
