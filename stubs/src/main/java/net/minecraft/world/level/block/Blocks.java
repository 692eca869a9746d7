// Stand-in for the game's Blocks (our own code, written from the project's callers).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

public final class Blocks {
	public static final Block STONE = new Block("stone", null);
	public static final Block CHEST = new Block("chest", p -> new ChestBlockEntity(p, 27));
	public static final Block BARREL = new Block("barrel", p -> new ChestBlockEntity(p, 27));
	public static final Block HOPPER = new Block("hopper", HopperBlockEntity::new);
	public static final Map<String, Block> BY_ID = Map.of("stone", STONE, "chest", CHEST, "barrel", BARREL, "hopper", HOPPER);
}
