// Stand-in for the game's Blocks (our own code, written from the project's callers): the blocks the jobs use.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Registers only these eight blocks, where the game's Blocks registers every vanilla block.
 */
public final class Blocks {
	public static final Block AIR = register("air", new Block(VoxelShape.EMPTY, Set.of()));
	public static final Block STONE = register("stone", new Block(VoxelShape.BLOCK, Set.of()));
	public static final Block CHEST = register("chest", new ChestBlock(Set.of()));
	public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(Set.of()));
	public static final Block COPPER_CHEST = register("copper_chest", new ChestBlock(Set.of(BlockTags.COPPER_CHESTS)));
	public static final Block BARREL = register("barrel", new BarrelBlock());
	public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());
	public static final Block HOPPER = register("hopper", new Block(VoxelShape.BLOCK, Set.of()) {
		@Override
		public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
			return new HopperBlockEntity(pos);
		}
	});

	private static Block register(String name, Block block) {
		return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
	}

	public static void bootstrap() {
	}
}
