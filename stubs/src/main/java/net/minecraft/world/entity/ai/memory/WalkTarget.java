// Stand-in for the game's WalkTarget (our own code, written from the project's callers).
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;

public record WalkTarget(BlockPos target, float speedModifier, int closeEnoughDist) {
}
