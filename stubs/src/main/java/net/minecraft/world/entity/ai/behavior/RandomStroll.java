// Stand-in for the game's RandomStroll (our own code, written from the project's callers): walks to a random
// standable spot nearby.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public final class RandomStroll {
	public static BehaviorControl<PathfinderMob> stroll(float speedModifier, int horizontal, int vertical) {
		return new Behavior<PathfinderMob>(Map.of(MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT)) {
			@Override
			protected void start(ServerLevel level, PathfinderMob mob, long time) {
				// This stub tries one random column once; if no cell in it is standable, no walk
				// target is set.
				BlockPos at = mob.blockPosition().offset(level.random.nextInt(2 * horizontal + 1) - horizontal, 0, level.random.nextInt(2 * horizontal + 1) - horizontal);
				for (int dy = -vertical; dy <= vertical; dy++) {
					if (PathNavigation.isStandable(level, at.offset(0, dy, 0))) {
						BehaviorUtils.setWalkAndLookTargetMemories(mob, at.offset(0, dy, 0), speedModifier, 0);
						return;
					}
				}
			}
		};
	}
}
