// Stand-in for the game's Player (our own code, written from the project's callers): name, inventory, ender chest,
// food, experience and menus.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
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

	/** Closes an open container; what the cursor carried there goes back into the inventory. */
	public void closeContainer() {
		if (containerMenu != inventoryMenu && !containerMenu.getCarried().isEmpty()) inventory.add(containerMenu.getCarried());
		containerMenu.setCarried(net.minecraft.world.item.ItemStack.EMPTY);
		containerMenu = inventoryMenu;
	}
}
