// Stand-in for the game's ClientPacketListener (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.multiplayer;

import java.util.UUID;

public class ClientPacketListener {
	public PlayerInfo getPlayerInfo(UUID id) { return null; }
}
