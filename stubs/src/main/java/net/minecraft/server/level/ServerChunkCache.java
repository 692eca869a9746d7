// Stand-in for the game's ServerChunkCache (our own code, written from the project's callers).
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
	private final ServerLevel level;

	public ServerChunkCache(ServerLevel level) {
		this.level = level;
	}

	/** The chunk when it is loaded, else null; never loads one. */
	public LevelChunk getChunkNow(int cx, int cz) {
		return level.chunkAt(cx, cz);
	}

	/** The chunks loaded around the players: simulation distance in each direction. */
	public int getLoadedChunksCount() {
		Set<Long> chunks = new HashSet<>();
		int d = level.getServer().getPlayerList().getSimulationDistance();
		for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
			if (p.level() != level) continue;
			int cx = (int) Math.floor(p.getX()) >> 4, cz = (int) Math.floor(p.getZ()) >> 4;
			for (int x = -d; x <= d; x++) for (int z = -d; z <= d; z++) chunks.add((long) (cx + x) << 32 | (cz + z) & 0xFFFFFFFFL);
		}
		return chunks.size();
	}
}
