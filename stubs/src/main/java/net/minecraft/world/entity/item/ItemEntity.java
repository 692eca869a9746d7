// Stand-in for the game's ItemEntity (our own code, written from the project's callers): a stack on the ground
// that ages each tick, despawns at age 6000, and merges with equal stacks within 0.5 blocks.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private int age;
	private ItemStack item = ItemStack.EMPTY;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }

	@Override
	public void tick() {
		super.tick();
		if (tickCount % 2 == 0) mergeWithNeighbours();
		if (++age >= 6000) discard();
	}

	private void mergeWithNeighbours() {
		for (Entity e : level.getAllEntities()) {
			if (e != this && e instanceof ItemEntity other && !other.isRemoved() && !isRemoved()
					&& other.item.getItem() == item.getItem()
					&& Math.abs(other.getX() - getX()) <= 0.5 && Math.abs(other.getZ() - getZ()) <= 0.5
					&& Math.abs(other.getY() - getY()) < 1.0) {
				item.grow(other.item.getCount());
				other.discard();
			}
		}
	}
}
