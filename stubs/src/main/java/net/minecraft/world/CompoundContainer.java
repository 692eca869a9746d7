// Stand-in for the game's CompoundContainer (our own code, written from the project's callers): two containers as one (a double chest).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's class, startOpen and stopOpen are not passed on to the two halves, so they do
 * nothing here.
 */
public class CompoundContainer implements Container {
	private final Container first, second;

	public CompoundContainer(Container first, Container second) {
		this.first = first;
		this.second = second;
	}

	private Container of(int slot) { return slot < first.getContainerSize() ? first : second; }
	private int local(int slot) { return slot < first.getContainerSize() ? slot : slot - first.getContainerSize(); }

	@Override public int getContainerSize() { return first.getContainerSize() + second.getContainerSize(); }
	@Override public boolean isEmpty() { return first.isEmpty() && second.isEmpty(); }
	@Override public ItemStack getItem(int slot) { return of(slot).getItem(local(slot)); }
	@Override public ItemStack removeItem(int slot, int amount) { return of(slot).removeItem(local(slot), amount); }
	@Override public ItemStack removeItemNoUpdate(int slot) { return of(slot).removeItemNoUpdate(local(slot)); }
	@Override public void setItem(int slot, ItemStack stack) { of(slot).setItem(local(slot), stack); }
	@Override public void setChanged() { first.setChanged(); second.setChanged(); }
	@Override public boolean stillValid(Player player) { return first.stillValid(player) && second.stillValid(player); }
	@Override public void clearContent() { first.clearContent(); second.clearContent(); }
	@Override public int getMaxStackSize() { return first.getMaxStackSize(); }
}
