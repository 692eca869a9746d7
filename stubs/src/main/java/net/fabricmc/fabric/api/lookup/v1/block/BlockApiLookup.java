// Stand-in for Fabric API's BlockApiLookup (our own code, written from the project's callers): finds an API (e.g. an
// item storage) that a block offers.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockApiLookup<A, C> {
	@FunctionalInterface
	public interface BlockApiProvider<A, C> {
		A find(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context);
	}

	private record Entry<A, C>(BlockApiProvider<A, C> provider, List<Block> blocks) {}

	private final List<Entry<A, C>> providers = new ArrayList<>();

	public void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks) {
		providers.add(new Entry<>(provider, List.of(blocks)));
	}

	/** The API of the first provider for this block that gives one, or null. */
	public A find(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		for (Entry<A, C> e : providers) {
			if (!e.blocks().contains(state.getBlock())) continue;
			A api = e.provider().find(level, pos, state, blockEntity, context);
			if (api != null) return api;
		}
		return null;
	}
}
