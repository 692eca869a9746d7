// Stand-in for the game's Level (our own code, written from the project's callers): flat solid ground below y=0, the
// blocks set above it kept per chunk with their block entities, the entities and the game time. Each tick: block
// entities, then entities.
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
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
	/**
	 * Seeded with a fixed 1, so every run draws the same numbers; the game's level random is not
	 * fixed.
	 */
	public final RandomSource random = RandomSource.create(1);
	protected long gameTime;

	public Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public long getGameTime() { return gameTime; }

	private static long chunkKey(int cx, int cz) {
		return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
	}

	/** The chunk if anything was ever set in it, else null. */
	public LevelChunk chunkAt(int cx, int cz) {
		return chunks.get(chunkKey(cx, cz));
	}

	/** The chunk holding pos, made when nothing was set in it yet. */
	public LevelChunk getChunkAt(BlockPos pos) {
		return chunks.computeIfAbsent(chunkKey(pos.getX() >> 4, pos.getZ() >> 4), k -> new LevelChunk());
	}

	public Iterable<LevelChunk> chunks() {
		return chunks.values();
	}

	private static BlockState ground(BlockPos pos) {
		return (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
	}

	public BlockState getBlockState(BlockPos pos) {
		LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
		BlockState state = chunk == null ? null : chunk.getStates().get(pos);
		return state != null ? state : ground(pos);
	}

	/** The block set at pos, or null where nothing was set (air above the ground, the ground below). */
	public Block getBlock(BlockPos pos) {
		LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
		BlockState state = chunk == null ? null : chunk.getStates().get(pos);
		return state == null || state.is(Blocks.AIR) ? null : state.getBlock();
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		LevelChunk chunk = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
		return chunk == null ? null : chunk.getBlockEntities().get(pos);
	}

	public void setBlock(BlockPos pos, Block block) {
		removeBlock(pos, false);
		setBlock(pos, block.defaultBlockState(), 3);
	}

	/** Sets a block; a new block entity replaces the old one when the block changes. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// The flags argument is ignored, so no neighbour updates or client syncing happen as they
		// do for flag 3 in the game.
		LevelChunk chunk = getChunkAt(pos);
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
			be.setBlockState(state);
			chunk.getBlockEntities().put(pos, be);
		}
		return true;
	}

	/** Removes the block; what its container still holds drops as item entities. */
	public boolean removeBlock(BlockPos pos, boolean moving) {
		if (getBlockEntity(pos) instanceof Container c) {
			for (int i = 0; i < c.getContainerSize(); i++) {
				if (c.getItem(i).isEmpty()) continue;
				ItemEntity item = EntityType.ITEM.create(this);
				item.setItem(c.getItem(i));
				item.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
				addFreshEntity(item);
			}
		}
		boolean had = getBlock(pos) != null;
		setBlock(pos, ground(pos), 3);
		return had;
	}

	public boolean addFreshEntity(Entity e) {
		addEntity(e);
		return true;
	}

	public void addEntity(Entity e) {
		e.setLevel(this);
		entities.add(e);
	}

	public void removeEntity(Entity e) {
		entities.remove(e);
	}

	public List<Entity> getAllEntities() {
		return List.copyOf(entities);
	}

	public Entity getEntity(int id) {
		for (Entity e : entities) if (e.getId() == id) return e;
		return null;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities) if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) out.add(type.cast(e));
		return out;
	}

	public Player getNearestPlayer(Entity from) {
		Player best = null;
		for (Entity e : entities) if (e instanceof Player p && (best == null || from.distanceToSqr(p) < from.distanceToSqr(best))) best = p;
		return best;
	}

	public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
		for (Entity e : entities) {
			// Spectators count here, and a negative range acts like its positive value once
			// squared; the game's version skips spectators and treats a negative range as
			// unlimited.
			if (e instanceof Player p && !p.isDeadOrDying() && p.position().distanceToSqr(new Vec3(x, y, z)) < range * range) return true;
		}
		return false;
	}

	public void tick() {
		gameTime++;
		List<BlockEntity> bes = new ArrayList<>();
		for (LevelChunk chunk : chunks.values()) bes.addAll(chunk.getBlockEntities().values());
		// Block entities tick before entities here; the game's server level ticks entities first,
		// then block entities.
		for (BlockEntity be : bes) be.tick();
		for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.tick();
		entities.removeIf(Entity::isRemoved);
	}
}
