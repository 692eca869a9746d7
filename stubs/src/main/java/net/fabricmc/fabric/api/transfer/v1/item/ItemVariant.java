// Stand-in for Fabric API's ItemVariant (our own code, written from the project's callers): an item with its
// components, without a count.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record ItemVariant(Item item, Map<DataComponentType<?>, Object> components) {
	public static ItemVariant blank() {
		return new ItemVariant(Items.AIR, Map.of());
	}

	public static ItemVariant of(ItemStack stack) {
		return new ItemVariant(stack.getItem(), Map.copyOf(stack.getComponents()));
	}

	public boolean isBlank() { return item == Items.AIR; }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public ItemStack toStack(int count) {
		ItemStack stack = new ItemStack(item, count);
		components.forEach((k, v) -> stack.set((DataComponentType) k, v));
		return stack;
	}
}
