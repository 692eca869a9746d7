// Stand-in for the game's player Inventory (our own code, written from the project's callers): 36 slots plus armor and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public Inventory() {
		super(41);
	}

	/** Puts the stack in the first empty slot; false when full. */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < getContainerSize(); i++) {
			if (getItem(i).isEmpty()) {
				setItem(i, stack);
				return true;
			}
		}
		return false;
	}
}
