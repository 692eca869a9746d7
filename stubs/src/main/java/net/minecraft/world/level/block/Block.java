// Stand-in for the game's Block (our own code, written from the project's callers): a kind of block with its
// properties, collision shape, tags and, for some, a block entity.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
	private final VoxelShape shape;
	private final Set<TagKey<Block>> tags;
	private final BlockState defaultState;

	public Block(VoxelShape shape, Set<TagKey<Block>> tags, EnumProperty<?>... properties) {
		this.shape = shape;
		this.tags = tags;
		Map<EnumProperty<?>, Enum<?>> values = new LinkedHashMap<>();
		for (EnumProperty<?> p : properties) values.put(p, p.defaultValue());
		this.defaultState = new BlockState(this, values);
	}

	public BlockState defaultBlockState() { return defaultState; }
	public VoxelShape shape() { return shape; }
	public Set<TagKey<Block>> tags() { return tags; }

	/** The block entity this block keeps, or null. */
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return null;
	}

	/** The id path, e.g. "chest". */
	@Override
	public String toString() {
		return BuiltInRegistries.BLOCK.getKey(this).getPath();
	}
}
