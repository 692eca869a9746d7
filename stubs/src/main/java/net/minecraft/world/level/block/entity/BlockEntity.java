// Stand-in for the game's BlockEntity (our own code, written from the project's callers): data kept at a block,
// saved with the world.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {
	private final BlockPos pos;
	private BlockState state;
	private Level level;

	public BlockEntity(BlockPos pos, BlockState state) {
		this.pos = pos;
		this.state = state;
	}

	public BlockPos getBlockPos() { return pos; }
	public BlockState getBlockState() { return state; }
	public void setBlockState(BlockState state) { this.state = state; }
	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }

	public void setChanged() {
	}

	public void saveAdditional(ValueOutput out) {
	}

	public void loadAdditional(ValueInput in) {
	}
}
