// Stand-in for the game's Connection (our own code, written from the project's callers): the wire between the
// server and one client. Payloads travel as bytes, encoded and decoded with the codecs registered for their
// direction; the client tells which payload channels it receives.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
	/** The client's end of the wire. */
	public interface Client {
		/** The payload channels the client registered a receiver for. */
		Set<Identifier> channels();

		void receive(Identifier channel, byte[] data);

		default void disconnected(Component reason) {
		}
	}

	private final Client client;
	private ServerGamePacketListenerImpl server;
	private boolean open = true;

	public Connection(Client client) {
		this.client = client;
	}

	public Client client() {
		return client;
	}

	public void setListener(ServerGamePacketListenerImpl server) {
		this.server = server;
	}

	public boolean canReceive(Identifier channel) {
		return open && client.channels().contains(channel);
	}

	public boolean isConnected() {
		return open;
	}

	/** Server to client: dropped when the client has no receiver for it, as the game does. */
	public void send(CustomPacketPayload payload) {
		byte[] data = PayloadTypeRegistry.clientboundPlay().encode(payload);
		if (canReceive(payload.type().id())) client.receive(payload.type().id(), data);
	}

	/** Client to server: the bytes are decoded by the server and handled on its thread. */
	public void sendToServer(CustomPacketPayload payload) {
		sendToServer(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload));
	}

	public void sendToServer(Identifier channel, byte[] data) {
		if (open && server != null) server.handleCustomPayload(channel, data);
	}

	public void disconnect(Component reason) {
		if (!open) return;
		open = false;
		client.disconnected(reason);
	}

	/**
	 * A client without a screen: decodes what it receives and keeps it. With the mod it listens on every
	 * clientbound channel; without it on none.
	 */
	public static class Recorder implements Client {
		private final boolean modded;
		public final List<CustomPacketPayload> received = new ArrayList<>();

		public Recorder(boolean modded) {
			this.modded = modded;
		}

		@Override
		public Set<Identifier> channels() {
			return modded ? PayloadTypeRegistry.clientboundPlay().ids() : Set.of();
		}

		@Override
		public synchronized void receive(Identifier channel, byte[] data) {
			received.add(PayloadTypeRegistry.clientboundPlay().decode(channel, data));
		}
	}
}
