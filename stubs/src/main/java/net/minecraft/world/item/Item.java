// Stand-in for the game's Item (our own code, written from the project's callers); toString() is the id path, e.g. "potion".
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public class Item {
	private final String id;
	private final int maxStackSize;

	public Item(String id) {
		this(id, 64);
	}

	public Item(String id, int maxStackSize) {
		this.id = id;
		this.maxStackSize = maxStackSize;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	/** A player uses this item on the block at pos, facing the free spot above it. */
	public InteractionResult useOn(Level level, ServerPlayer player, ItemStack stack, BlockPos pos) {
		return InteractionResult.PASS;
	}

	@Override
	public String toString() {
		return id;
	}
}
