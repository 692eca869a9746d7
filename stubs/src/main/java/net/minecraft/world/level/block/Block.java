// Stand-in for the game's Block (our own code, written from the project's callers): an id and, for some, a block entity.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Block {
	private final String id;
	private final Function<BlockPos, BlockEntity> entity;

	public Block(String id, Function<BlockPos, BlockEntity> entity) {
		this.id = id;
		this.entity = entity;
	}

	public BlockEntity newBlockEntity(BlockPos pos) {
		return entity == null ? null : entity.apply(pos);
	}

	@Override
	public String toString() {
		return id;
	}
}
