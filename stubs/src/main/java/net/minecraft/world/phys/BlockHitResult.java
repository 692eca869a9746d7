// Stand-in for the game's BlockHitResult (our own code, written from the project's callers): the block a player aims at.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos getBlockPos) {}
