// Stand-in for the game's ClientPacketListener (our own code, written from the project's callers): the client's end
// of its connection to the server; payloads arrive as bytes and are decoded with the registered codecs.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener implements Connection.Client {
	private final Minecraft minecraft;
	private final MinecraftServer server;
	private final Map<UUID, PlayerInfo> players = new HashMap<>();
	public ServerPlayer player;

	public ClientPacketListener(Minecraft minecraft, MinecraftServer server) {
		this.minecraft = minecraft;
		this.server = server;
	}

	/** The player list of the server this client is on. */
	public PlayerInfo getPlayerInfo(UUID id) {
		if (server.getPlayerList().getPlayer(id) == null) return null;
		return players.computeIfAbsent(id, PlayerInfo::new);
	}

	public void send(CustomPacketPayload payload) {
		player.connection.getConnection().sendToServer(payload);
	}

	@Override
	public Set<Identifier> channels() {
		return ClientPlayNetworking.channels();
	}

	@Override
	public void receive(Identifier channel, byte[] data) {
		ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().decode(channel, data));
	}

	@Override
	public void disconnected(Component reason) {
		minecraft.disconnected(this, reason);
	}
}
