// Stand-in for the game's ServerStatus (our own code, written from the project's callers): what the server list shows.
package net.minecraft.network.protocol.status;

import net.minecraft.network.chat.Component;

public record ServerStatus(Component description, Players players, Version version, byte[] favicon, boolean enforcesSecureChat) {
	public record Players(int max, int online) {}

	public record Version(String name) {}
}
