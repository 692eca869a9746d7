// Stand-in for the game's Level (our own code, written from the project's callers): flat solid ground below y=0, the
// blocks set above it kept per chunk with their block entities, the entities and the game time.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = Codec.STRING.xmap(s -> {
		Identifier id = Identifier.tryParse(s);
		if (id == null) throw new IllegalArgumentException("Not a dimension id: " + s);
		return ResourceKey.create(Registries.DIMENSION, id);
	}, key -> key.identifier().toString());

	private final ResourceKey<Level> dimension;
	private final Map<Long, LevelChunk> chunks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	protected long gameTime;

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public long getGameTime() { return gameTime; }
	public boolean isClientSide() { return false; }

	private static long chunkKey(int cx, int cz) {
		return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
	}

	/** The chunk if anything was ever set in it, else null. */
	public LevelChunk chunkAt(int cx, int cz) {
		return chunks.get(chunkKey(cx, cz));
	}

	public Iterable<LevelChunk> chunks() {
		return chunks.values();
	}

	public BlockState getBlockState(BlockPos pos) {
		LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
		BlockState state = chunk == null ? null : chunk.getStates().get(pos);
		if (state != null) return state;
		return (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
		return chunk == null ? null : chunk.getBlockEntities().get(pos);
	}

	/** Sets a block; a new block entity replaces the old one when the block changes. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		LevelChunk chunk = chunks.computeIfAbsent(chunkKey(pos.getX() >> 4, pos.getZ() >> 4), k -> new LevelChunk());
		BlockState old = getBlockState(pos);
		chunk.getStates().put(pos, state);
		BlockEntity be = chunk.getBlockEntities().get(pos);
		if (be != null && old.getBlock() == state.getBlock()) {
			be.setBlockState(state);
			return true;
		}
		chunk.getBlockEntities().remove(pos);
		be = state.getBlock().newBlockEntity(pos, state);
		if (be != null) {
			be.setLevel(this);
			chunk.getBlockEntities().put(pos, be);
		}
		return true;
	}

	public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
		return setBlock(pos, (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 3);
	}

	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public Iterable<Entity> getAllEntities() {
		return new ArrayList<>(entities);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities) if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) out.add(type.cast(e));
		return out;
	}
}
