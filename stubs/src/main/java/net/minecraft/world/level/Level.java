// Stand-in for the game's Level (our own code, written from the project's callers): a flat world of blocks with
// block entities, and the entities in it. Each tick: natural spawning, block entities, entities.
package net.minecraft.world.level;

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
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, Block> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	public final RandomSource random = RandomSource.create(1);
	private long gameTime;

	public Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public long getGameTime() { return gameTime; }
	public Block getBlock(BlockPos pos) { return blocks.get(pos); }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	public void setBlock(BlockPos pos, Block block) {
		removeBlock(pos, false);
		blocks.put(pos, block);
		BlockEntity be = block.newBlockEntity(pos);
		if (be != null) {
			be.setLevel(this);
			blockEntities.put(pos, be);
		}
	}

	/** Removes the block; what its container still holds drops as item entities. */
	public boolean removeBlock(BlockPos pos, boolean moving) {
		BlockEntity be = blockEntities.remove(pos);
		if (be instanceof Container c) {
			for (int i = 0; i < c.getContainerSize(); i++) {
				if (c.getItem(i).isEmpty()) continue;
				ItemEntity item = EntityType.ITEM.create(this);
				item.setItem(c.getItem(i));
				item.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
				addFreshEntity(item);
			}
		}
		return blocks.remove(pos) != null;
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

	public Player getNearestPlayer(Entity from) {
		Player best = null;
		for (Entity e : entities) if (e instanceof Player p && (best == null || from.distanceToSqr(p) < from.distanceToSqr(best))) best = p;
		return best;
	}

	public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
		for (Entity e : entities) {
			if (e instanceof Player p && !p.isDeadOrDying() && p.position().distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)) < range * range) return true;
		}
		return false;
	}

	public void tick() {
		gameTime++;
		for (BlockEntity be : List.copyOf(blockEntities.values())) be.tick();
		for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.tick();
		entities.removeIf(Entity::isRemoved);
	}
}
