// Stand-in for the game's ServerPlayerGameMode (our own code, written from the project's callers): what a player's
// use of an item does, in the air (useItem) or on a block (useItemOn).
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(level, player, stack, hit.getBlockPos());
	}
}
