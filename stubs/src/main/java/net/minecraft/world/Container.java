// Stand-in for the game's Container (our own code, written from the project's callers): numbered item slots.
package net.minecraft.world;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	ItemStack removeItem(int slot, int amount);

	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);

	void setChanged();

	boolean stillValid(Player player);

	void clearContent();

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
