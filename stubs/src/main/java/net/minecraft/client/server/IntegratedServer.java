// Stand-in for the game's IntegratedServer (our own code, written from the project's callers): the server a client
// runs for its own single-player world; not dedicated.
package net.minecraft.client.server;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
	public IntegratedServer(Path runDir) {
		super(runDir);
	}

	@Override
	public boolean isDedicatedServer() {
		return false;
	}
}
