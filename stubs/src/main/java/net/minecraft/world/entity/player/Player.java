// Stand-in for the game's Player (our own code, written from the project's callers): name, inventory, ender chest,
// food, experience and menus.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final String name;
	private final Inventory inventory = new Inventory();
	private final SimpleContainer enderChest = new SimpleContainer(27);
	private final FoodData foodData = new FoodData();
	public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
	public AbstractContainerMenu containerMenu = inventoryMenu;
	public int experienceLevel;
	public int experiencePoints;
	public int totalExperience;

	public Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getPlainTextName() { return name; }
	public Inventory getInventory() { return inventory; }
	public SimpleContainer getEnderChestInventory() { return enderChest; }
	public FoodData getFoodData() { return foodData; }
	public void setExperienceLevels(int levels) { experienceLevel = levels; }
	public void setExperiencePoints(int points) { experiencePoints = points; }

	/**
	 * Closes the open menu (the own inventory's too): what the cursor carries there, and the 2x2 craft grid of the own
	 * inventory, go back into the inventory, or drop to the ground when the player is dead.
	 */
	public void closeContainer() {
		giveBack(containerMenu.getCarried());
		containerMenu.setCarried(ItemStack.EMPTY);
		if (containerMenu == inventoryMenu) for (int i = 0; i < 4; i++) giveBack(inventoryMenu.getCraftSlots().removeItemNoUpdate(i));
		containerMenu = inventoryMenu;
	}

	private void giveBack(ItemStack stack) {
		if (stack.isEmpty()) return;
		if (!isDeadOrDying()) {
			inventory.add(stack);
			return;
		}
		ItemEntity drop = EntityType.ITEM.create(level);
		drop.setItem(stack);
		drop.setPos(getX(), getY(), getZ());
		level.addFreshEntity(drop);
	}
}
