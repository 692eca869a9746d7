// Stand-in for the game's ServerChunkCache (our own code, written from the project's callers).
package net.minecraft.server.level;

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
}
