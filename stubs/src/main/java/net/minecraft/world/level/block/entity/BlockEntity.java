// Stand-in for the game's BlockEntity (our own code, written from the project's callers): data at a block, with
// Fabric's attachments, saved with the world.
package net.minecraft.world.level.block.entity;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity extends AttachmentTarget.Holder {
	protected final BlockPos pos;
	protected Level level;
	private BlockState state;

	public BlockEntity(BlockPos pos) {
		this(pos, null);
	}

	public BlockEntity(BlockPos pos, BlockState state) {
		this.pos = pos;
		this.state = state;
	}

	public BlockPos getBlockPos() { return pos; }
	public BlockState getBlockState() { return state; }
	public void setBlockState(BlockState state) { this.state = state; }
	public void setLevel(Level level) { this.level = level; }

	public void setChanged() {
	}

	/** Runs once a server tick while the block stands. */
	public void tick() {
	}

	public void saveAdditional(ValueOutput out) {
	}

	public void loadAdditional(ValueInput in) {
	}
}
