// Stand-in for the game's BehaviorUtils (our own code, written from the project's callers).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

public final class BehaviorUtils {
	public static void setWalkAndLookTargetMemories(LivingEntity entity, BlockPos pos, float speedModifier, int closeEnough) {
		entity.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(pos, speedModifier, closeEnough));
	}
}
