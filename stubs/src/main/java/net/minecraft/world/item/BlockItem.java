// Stand-in for the game's BlockItem (our own code, written from the project's callers): places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(String id, Block block) {
		super(id);
		this.block = block;
	}

	@Override
	public InteractionResult useOn(Level level, ServerPlayer player, ItemStack stack, BlockPos pos) {
		InteractionResult r = place(new BlockPlaceContext(level, player, pos));
		if (r == InteractionResult.SUCCESS) stack.shrink(1);
		return r;
	}

	/** Sets the block at the clicked position when the spot is free. */
	public InteractionResult place(BlockPlaceContext ctx) {
		if (ctx.getLevel().getBlock(ctx.getClickedPos()) != null) return InteractionResult.FAIL;
		ctx.getLevel().setBlock(ctx.getClickedPos(), block);
		return InteractionResult.SUCCESS;
	}
}
