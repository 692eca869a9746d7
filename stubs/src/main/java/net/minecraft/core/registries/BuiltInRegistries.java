// Stand-in for the game's BuiltInRegistries (our own code, written from the project's callers).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>();

	static {
		Items.bootstrap();
	}
}
