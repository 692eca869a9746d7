// Stand-in for the game's BlockEntity (our own code, written from the project's callers): data at a block,
// with Fabric's attachments.
package net.minecraft.world.level.block.entity;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity extends AttachmentTarget.Holder {
	protected final BlockPos pos;
	protected Level level;

	public BlockEntity(BlockPos pos) {
		this.pos = pos;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockPos getBlockPos() {
		return pos;
	}

	public void setChanged() {
	}

	/** Runs once a server tick while the block stands. */
	public void tick() {
	}
}
