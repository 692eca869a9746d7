// Stand-in for the game's ServerLevel (our own code, written from the project's callers): a level of the server;
// entities joining it fire Fabric's ENTITY_LOAD; natural spawning runs each tick.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ChunkSource chunkSource = new ChunkSource();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public void addEntity(Entity e) {
		super.addEntity(e);
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(e, this);
	}

	@Override
	public void tick() {
		NaturalSpawner.spawnForTick(this);
		super.tick();
	}

	public ChunkSource getChunkSource() {
		return chunkSource;
	}

	/** The chunks loaded around the players: simulation distance in each direction. */
	public class ChunkSource {
		public int getLoadedChunksCount() {
			java.util.Set<Long> chunks = new java.util.HashSet<>();
			int d = server.getPlayerList().getSimulationDistance();
			for (ServerPlayer p : server.getPlayerList().getPlayers()) {
				if (p.level() != ServerLevel.this) continue;
				int cx = (int) Math.floor(p.getX()) >> 4, cz = (int) Math.floor(p.getZ()) >> 4;
				for (int x = -d; x <= d; x++) for (int z = -d; z <= d; z++) chunks.add((long) (cx + x) << 32 | (cz + z) & 0xFFFFFFFFL);
			}
			return chunks.size();
		}
	}
}
