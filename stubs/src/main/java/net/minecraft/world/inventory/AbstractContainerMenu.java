// Stand-in for the game's AbstractContainerMenu (our own code, written from the project's callers): an open menu
// and the stack the cursor carries in it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
	public final Container container;
	private ItemStack carried = ItemStack.EMPTY;

	public AbstractContainerMenu(Container container) {
		this.container = container;
	}

	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }
}
