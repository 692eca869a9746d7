// Stand-in for the game's ChestBlock (our own code, written from the project's callers): a single chest or one half of
// a double chest; a LEFT half's partner lies clockwise of its facing, a RIGHT half's counter-clockwise.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChestBlock extends Block {
	public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);
	public static final EnumProperty<ChestType> TYPE = EnumProperty.create("type", ChestType.class);
	private static final VoxelShape SHAPE = new VoxelShape(new AABB(1 / 16.0, 0, 1 / 16.0, 15 / 16.0, 14 / 16.0, 15 / 16.0));

	public ChestBlock(Set<TagKey<Block>> tags) {
		super(SHAPE, tags, FACING, TYPE);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ChestBlockEntity(pos, state);
	}

	public static Direction getConnectedDirection(BlockState state) {
		Direction facing = state.getValue(FACING);
		return state.getValue(TYPE) == ChestType.RIGHT ? facing.getCounterClockWise() : facing.getClockWise();
	}

	public static BlockPos getConnectedBlockPos(BlockPos pos, BlockState state) {
		return pos.relative(getConnectedDirection(state));
	}

	/** The chest's container; for a double chest both halves as one, the LEFT half first. */
	public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity self)) return null;
		ChestType type = state.getValue(TYPE);
		if (type == ChestType.SINGLE) return self;
		BlockPos other = getConnectedBlockPos(pos, state);
		BlockState otherState = level.getBlockState(other);
		if (!otherState.is(block) || otherState.getValue(TYPE) == type || !(level.getBlockEntity(other) instanceof ChestBlockEntity partner)) return self;
		return type == ChestType.LEFT ? new CompoundContainer(self, partner) : new CompoundContainer(partner, self);
	}
}
