// Stand-in for the game's chest minecart (our own code): a container entity of 27 slots.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ChestMinecart extends Entity implements Container {
	private final SimpleContainer items = new SimpleContainer(27);

	public ChestMinecart(EntityType<? extends ChestMinecart> type, Level level) {
		super(type, level);
	}

	@Override public int getContainerSize() { return items.getContainerSize(); }
	/**
	 * Reads the slot directly; the game's chest minecart first unpacks any pending loot table.
	 */
	@Override public ItemStack getItem(int slot) { return items.getItem(slot); }
	@Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
}
