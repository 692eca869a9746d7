// Stand-in for the game's WorldlyContainerHolder (our own code, written from the project's callers): a block giving a container.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldlyContainerHolder {
	Container getContainer(BlockState state, Level level, BlockPos pos);
}
