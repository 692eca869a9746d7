// Stand-in for the game's BaseContainerBlockEntity (our own code, written from the project's callers): a block entity
// with item slots and the entities that have it open.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
	private final ItemStack[] items;
	private final List<LivingEntity> openers = new ArrayList<>();

	protected BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
		super(pos, state);
		items = new ItemStack[size];
		Arrays.fill(items, ItemStack.EMPTY);
	}

	@Override public int getContainerSize() { return items.length; }
	@Override public ItemStack getItem(int slot) { return items[slot]; }

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack taken = items[slot].split(amount);
		if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
		return taken;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// Unlike the game, stores the stack with no size limit and no setChanged call.
		items[slot] = stack;
	}

	@Override public void startOpen(LivingEntity user) { openers.add(user); }
	@Override public void stopOpen(LivingEntity user) { openers.remove(user); }
	@Override public List<LivingEntity> getEntitiesWithContainerOpen() { return openers; }

	@Override
	public String toString() {
		return Arrays.stream(items).filter(s -> !s.isEmpty()).map(ItemStack::toString).toList().toString();
	}

	@Override
	public void saveAdditional(ValueOutput out) {
		ValueOutput.ValueOutputList list = out.childrenList("Items");
		for (int i = 0; i < items.length; i++) {
			if (items[i].isEmpty()) continue;
			ValueOutput slot = list.addChild();
			slot.putInt("Slot", i);
			slot.store("Item", ItemStack.CODEC, items[i]);
		}
	}

	@Override
	public void loadAdditional(ValueInput in) {
		// Absent slots keep their stacks and an out-of-range Slot throws; the game clears all
		// slots first and skips such entries.
		for (ValueInput slot : in.childrenListOrEmpty("Items")) {
			items[slot.getIntOr("Slot", 0)] = slot.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		}
	}
}
