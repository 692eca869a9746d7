// Stand-in for the game's PlayerList (our own code, written from the project's callers): who is online, the ops,
// view and simulation distance; joining and leaving fire Fabric's connection events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Set<String> ops = new HashSet<>();
	private int viewDistance = 10;
	private int simulationDistance = 10;

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	/** A client connected as name: the player spawns in the overworld, then JOIN fires. */
	public ServerPlayer placeNewPlayer(Connection connection, String name) {
		ServerPlayer p = new ServerPlayer(server, server.overworld(), name);
		// The player is always placed at a fixed spot near the origin, unlike the game, which
		// places a new player at the level's spawn point.
		p.setPos(0.5, 0, 0.5);
		ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(connection, p);
		players.add(p);
		server.overworld().addEntity(p);
		server.sendSystemMessage(Component.literal(name + " joined the game"));
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler, server);
		return p;
	}

	public void remove(ServerPlayer p) {
		if (!players.remove(p)) return;
		p.level().removeEntity(p);
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.connection, server);
	}

	public List<ServerPlayer> getPlayers() { return players; }

	public ServerPlayer getPlayer(UUID id) {
		for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
		return null;
	}

	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer p : players) if (p.getPlainTextName().equalsIgnoreCase(name)) return p;
		return null;
	}

	/**
	 * overlay is ignored here, while the game shows an overlay message on the action bar instead
	 * of in chat.
	 */
	public void broadcastSystemMessage(Component message, boolean overlay) {
		server.sendSystemMessage(message);
		for (ServerPlayer p : players) p.sendSystemMessage(message);
	}

	public boolean isOp(String name) { return ops.contains(name.toLowerCase(Locale.ROOT)); }
	public void op(String name) { ops.add(name.toLowerCase(Locale.ROOT)); }
	public int getViewDistance() { return viewDistance; }
	public int getSimulationDistance() { return simulationDistance; }
	public void setViewDistance(int d) { viewDistance = d; }
	public void setSimulationDistance(int d) { simulationDistance = d; }
}
