// Stand-in for the game's DoNothing (our own code, written from the project's callers): idles for a random span.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class DoNothing extends Behavior<LivingEntity> {
	private final int minDuration, maxDuration;
	private long endTime;

	public DoNothing(int minDuration, int maxDuration) {
		super(Map.of());
		this.minDuration = minDuration;
		this.maxDuration = maxDuration;
	}

	@Override
	protected void start(ServerLevel level, LivingEntity entity, long time) {
		endTime = time + minDuration + level.random.nextInt(maxDuration - minDuration + 1);
	}

	@Override
	protected boolean canStillUse(ServerLevel level, LivingEntity entity, long time) {
		return time < endTime;
	}
}
