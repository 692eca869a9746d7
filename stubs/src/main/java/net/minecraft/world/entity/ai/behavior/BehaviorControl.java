// Stand-in for the game's BehaviorControl (our own code, written from the project's callers): a behaviour a brain runs.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public interface BehaviorControl<E extends LivingEntity> {
	boolean isRunning();

	boolean tryStart(ServerLevel level, E entity, long time);

	void tickOrStop(ServerLevel level, E entity, long time);

	void doStop(ServerLevel level, E entity, long time);
}
