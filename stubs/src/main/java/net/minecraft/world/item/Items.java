// Stand-in for the game's Items (our own code, written from the project's callers): the items the jobs use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
	public static final Item AIR = register("air", 64);
	public static final Item STONE = register("stone", 64);
	public static final Item DIRT = register("dirt", 64);
	public static final Item COBBLESTONE = register("cobblestone", 64);
	public static final Item OAK_LOG = register("oak_log", 64);
	public static final Item BIRCH_LOG = register("birch_log", 64);
	public static final Item OAK_PLANKS = register("oak_planks", 64);
	public static final Item IRON_INGOT = register("iron_ingot", 64);
	public static final Item GOLD_INGOT = register("gold_ingot", 64);
	public static final Item DIAMOND = register("diamond", 64);
	public static final Item WHITE_WOOL = register("white_wool", 64);
	public static final Item RED_WOOL = register("red_wool", 64);
	public static final Item ENDER_PEARL = register("ender_pearl", 16);
	public static final Item ARROW = register("arrow", 64);
	public static final Item TIPPED_ARROW = register("tipped_arrow", 64);
	public static final Item POTION = register("potion", 1);
	public static final Item SPLASH_POTION = register("splash_potion", 1);
	public static final Item LINGERING_POTION = register("lingering_potion", 1);

	private static Item register(String name, int maxStackSize) {
		return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(maxStackSize));
	}

	/** Loads this class, which registers every item. */
	public static void bootstrap() {
	}
}
