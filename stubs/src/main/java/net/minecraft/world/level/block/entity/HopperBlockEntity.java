// Stand-in for the game's HopperBlockEntity (our own code, written from the project's callers): five slots; each
// tick the cooldown counts down, then one item moves into the container below and the cooldown is set to 8.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HopperBlockEntity extends BlockEntity implements Container {
	private final SimpleContainer items = new SimpleContainer(5);
	private int cooldownTime = -1;

	public HopperBlockEntity(BlockPos pos) {
		super(pos);
	}

	@Override
	public void tick() {
		cooldownTime--;
		if (cooldownTime <= 0) tryMoveItems(level, pos, this);
	}

	private static boolean tryMoveItems(Level level, BlockPos pos, HopperBlockEntity hopper) {
		if (!(level.getBlockEntity(new BlockPos(pos.getX(), pos.getY() - 1, pos.getZ())) instanceof Container below)) return false;
		for (int i = 0; i < hopper.getContainerSize(); i++) {
			ItemStack stack = hopper.getItem(i);
			if (stack.isEmpty()) continue;
			for (int j = 0; j < below.getContainerSize(); j++) {
				if (tryMoveInItem(hopper, below, stack, j)) {
					stack.shrink(1);
					if (stack.isEmpty()) hopper.setItem(i, ItemStack.EMPTY);
					hopper.cooldownTime = 8;
					return true;
				}
			}
		}
		return false;
	}

	/** Moves one item of stack into slot; a hopper that was empty waits its cooldown before passing it on. */
	private static boolean tryMoveInItem(Container source, Container dest, ItemStack stack, int slot) {
		ItemStack there = dest.getItem(slot);
		if (!there.isEmpty() && there.getItem() != stack.getItem()) return false;
		boolean wasEmpty = dest.isEmpty();
		if (there.isEmpty()) dest.setItem(slot, new ItemStack(stack.getItem(), 1));
		else there.grow(1);
		if (wasEmpty && dest instanceof HopperBlockEntity h) h.cooldownTime = 8;
		return true;
	}

	@Override public int getContainerSize() { return items.getContainerSize(); }
	@Override public ItemStack getItem(int slot) { return items.getItem(slot); }
	@Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

	@Override
	public String toString() {
		return items + " cooldown " + cooldownTime;
	}
}
