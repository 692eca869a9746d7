// Stand-in for the game's ServerGamePacketListenerImpl (our own code, written from the project's callers): the
// server's side of a player's connection.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketSender {
	private final Connection connection;
	public final ServerPlayer player;

	public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
		this.connection = connection;
		this.player = player;
		player.connection = this;
		connection.setListener(this);
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public Connection getConnection() {
		return connection;
	}

	public void send(CustomPacketPayload payload) {
		connection.send(payload);
	}

	/** Moves the player to the given spot, as the game does when the server corrects a client. */
	public void teleport(double x, double y, double z, float yaw, float pitch) {
		player.setPos(x, y, z);
		player.setYRot(yaw);
		player.setXRot(pitch);
	}

	public void handleCustomPayload(Identifier id, byte[] data) {
		if (!PayloadTypeRegistry.serverboundPlay().has(id)) return;
		CustomPacketPayload payload = PayloadTypeRegistry.serverboundPlay().decode(id, data);
		player.level().getServer().execute(() -> ServerPlayNetworking.receive(player, payload));
	}

	/** Closes the connection with the reason shown to the player, and removes him. */
	public void disconnect(Component reason) {
		if (!connection.isConnected()) return;
		connection.disconnect(reason);
		player.level().getServer().sendSystemMessage(Component.literal(player.getPlainTextName() + " lost connection: " + reason.getString()));
		player.level().getServer().getPlayerList().remove(player);
	}
}
