// Stand-in for the game's InventoryMenu (our own code, written from the project's callers): the player's own menu
// with the 2x2 craft grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

public class InventoryMenu extends AbstractContainerMenu {
	private final SimpleContainer craftSlots = new SimpleContainer(4);

	public InventoryMenu(Container inventory) {
		super(inventory);
	}

	public Container getCraftSlots() {
		return craftSlots;
	}
}
