// Stand-in for the game's ShulkerBoxBlockEntity (our own code, written from the project's callers): 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
	public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state, 27);
	}
}
