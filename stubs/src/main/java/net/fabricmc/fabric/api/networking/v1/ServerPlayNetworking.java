// Stand-in for Fabric API's ServerPlayNetworking (our own code, written from the project's callers): payloads to
// a player's client, and the server's receivers of client payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** True only when the player's client registered a receiver for this payload. */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.connection.getConnection().canReceive(type.id());
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(payload);
	}

	/** Hands a payload the player's client sent to its receiver; unknown ones are dropped. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void receive(ServerPlayer player, CustomPacketPayload payload) {
		PlayPayloadHandler handler = RECEIVERS.get(payload.type().id());
		if (handler != null) handler.receive(payload, (Context) () -> player);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	@FunctionalInterface
	public interface Context {
		ServerPlayer player();
	}
}
