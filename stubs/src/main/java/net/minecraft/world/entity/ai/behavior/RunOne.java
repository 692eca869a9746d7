// Stand-in for the game's RunOne (our own code, written from the project's callers): runs one of its behaviours,
// picked at random by weight.
package net.minecraft.world.entity.ai.behavior;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class RunOne<E extends LivingEntity> extends Behavior<E> {
	private final List<Pair<? extends BehaviorControl<? super E>, Integer>> behaviors;
	private BehaviorControl<? super E> current;

	public RunOne(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, List<Pair<? extends BehaviorControl<? super E>, Integer>> behaviors) {
		super(entryCondition);
		this.behaviors = behaviors;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void start(ServerLevel level, E entity, long time) {
		int total = behaviors.stream().mapToInt(Pair::getSecond).sum();
		// Only the drawn behaviour is tried; the game's RunOne tries the others in weighted random
		// order until one starts.
		int pick = level.random.nextInt(total);
		for (Pair<? extends BehaviorControl<? super E>, Integer> p : behaviors) {
			if ((pick -= p.getSecond()) < 0) {
				current = p.getFirst();
				((BehaviorControl<E>) current).tryStart(level, entity, time);
				return;
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void tick(ServerLevel level, E entity, long time) {
		((BehaviorControl<E>) current).tickOrStop(level, entity, time);
	}

	@Override
	protected boolean canStillUse(ServerLevel level, E entity, long time) {
		return current != null && current.isRunning();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void stop(ServerLevel level, E entity, long time) {
		if (current != null && current.isRunning()) ((BehaviorControl<E>) current).doStop(level, entity, time);
		current = null;
	}
}
