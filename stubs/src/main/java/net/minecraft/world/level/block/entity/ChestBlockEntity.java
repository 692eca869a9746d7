// Stand-in for the game's chest/barrel block entity (our own code): a container of slots at a block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity implements Container {
	private final SimpleContainer items;

	public ChestBlockEntity(BlockPos pos, int size) {
		super(pos);
		items = new SimpleContainer(size);
	}

	@Override public int getContainerSize() { return items.getContainerSize(); }
	@Override public ItemStack getItem(int slot) { return items.getItem(slot); }
	@Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

	@Override
	public String toString() {
		return items.toString();
	}
}
