// Stand-in for the game's Container (our own code, written from the project's callers): numbered item slots.
package net.minecraft.world;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();

	ItemStack getItem(int slot);

	void setItem(int slot, ItemStack stack);

	default ItemStack removeItem(int slot, int amount) {
		ItemStack taken = getItem(slot).split(amount);
		if (getItem(slot).isEmpty()) setItem(slot, ItemStack.EMPTY);
		return taken;
	}

	default ItemStack removeItemNoUpdate(int slot) {
		ItemStack taken = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return taken;
	}

	/**
	 * setChanged does nothing and stillValid is always true by default here, whereas the game's
	 * Container declares both abstract.
	 */
	default void setChanged() {
	}

	default boolean stillValid(Player player) {
		return true;
	}

	default void clearContent() {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
	}

	default boolean isEmpty() {
		for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
		return true;
	}

	default int getMaxStackSize() {
		return 99;
	}

	default void startOpen(LivingEntity user) {
	}

	default void stopOpen(LivingEntity user) {
	}

	default List<LivingEntity> getEntitiesWithContainerOpen() {
		return List.of();
	}
}
