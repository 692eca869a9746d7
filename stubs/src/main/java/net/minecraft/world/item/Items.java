// Stand-in for the game's Items (our own code, written from the project's callers): the items the jobs use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register(new Item("air"));
	public static final Item CHEST = register(new BlockItem("chest", Blocks.CHEST));
	public static final Item BARREL = register(new BlockItem("barrel", Blocks.BARREL));
	public static final Item HOPPER = register(new BlockItem("hopper", Blocks.HOPPER));
	public static final Item STONE = register(new BlockItem("stone", Blocks.STONE));
	/**
	 * Stacks to 64 here through SpawnItem's default, while armor stands in the game stack to 16.
	 */
	public static final Item ARMOR_STAND = register(new SpawnItem("armor_stand", EntityType.ARMOR_STAND));
	public static final Item ITEM_FRAME = register(new SpawnItem("item_frame", EntityType.ITEM_FRAME));
	/**
	 * Stacks to 64 here, while the game's chest minecart stacks to 1.
	 */
	public static final Item CHEST_MINECART = register(new SpawnItem("chest_minecart", EntityType.CHEST_MINECART));
	public static final Item DIAMOND = register(new Item("diamond"));
	public static final Item COBBLESTONE = register(new Item("cobblestone"));
	public static final Item DIRT = register(new Item("dirt"));
	public static final Item ARROW = register(new Item("arrow"));
	public static final Item BREAD = register(new Item("bread"));
	public static final Item OAK_LOG = register(new Item("oak_log"));
	public static final Item BIRCH_LOG = register(new Item("birch_log"));
	public static final Item TIPPED_ARROW = register(new Item("tipped_arrow"));
	public static final Item POTION = register(new Item("potion", 1));
	public static final Item SPLASH_POTION = register(new Item("splash_potion", 1));
	public static final Item LINGERING_POTION = register(new Item("lingering_potion", 1));

	private static Item register(Item item) {
		return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(item.toString()), item);
	}

	public static void bootstrap() {
	}
}
