// Stand-in for the game's NaturalSpawner (our own code, written from the project's callers): each tick, per
// category below its cap (per online player), one mob spawns 24 to 40 blocks from a player.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;

public final class NaturalSpawner {
	private static final List<EntityType<Mob>> SPAWNS = List.of(EntityType.ZOMBIE, EntityType.COW);

	/** One tick's spawning pass: the players in the level, found once for every chunk of the pass. */
	public static final class SpawnState {
		private final List<Player> players;

		public SpawnState(List<Player> players) {
			this.players = players;
		}
	}

	/** Spawns the mobs of the given categories; the stand-in places them around the players, not inside the chunk. */
	public static void spawnForChunk(ServerLevel level, LevelChunk chunk, SpawnState state, List<MobCategory> categories) {
		List<Player> players = state.players;
		for (EntityType<Mob> type : SPAWNS) {
			MobCategory category = type.getCategory();
			if (!categories.contains(category)) continue;
			long count = level.getAllEntities().stream().filter(e -> e.getType().getCategory() == category).count();
			if (count >= (long) category.getMaxInstancesPerChunk() * players.size()) continue;
			Player p = players.get(level.random.nextInt(players.size()));
			double angle = level.random.nextDouble() * Math.PI * 2, dist = 24 + level.random.nextDouble() * 16;
			Entity mob = type.create(level);
			mob.setPos(p.getX() + Math.cos(angle) * dist, 0, p.getZ() + Math.sin(angle) * dist);
			level.addFreshEntity(mob);
		}
	}
}
