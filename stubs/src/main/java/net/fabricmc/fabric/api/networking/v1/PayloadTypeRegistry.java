// Stand-in for Fabric API's PayloadTypeRegistry (our own code, written from the project's callers): the codec of
// each payload id, one registry per direction; it turns payloads into bytes and back.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Only the two play-phase registries exist here; Fabric API also keeps registries for the
 * configuration phase.
 */
public final class PayloadTypeRegistry<B extends RegistryFriendlyByteBuf> {
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> C2S = new PayloadTypeRegistry<>();
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> S2C = new PayloadTypeRegistry<>();
	private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return C2S; }
	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return S2C; }

	/**
	 * Returns nothing here, whereas Fabric API's register hands back the type paired with its
	 * codec.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("payload " + type.id() + " is already registered");
	}

	public boolean has(Identifier id) {
		return codecs.containsKey(id);
	}

	public java.util.Set<Identifier> ids() {
		return codecs.keySet();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public byte[] encode(CustomPacketPayload payload) {
		StreamCodec codec = codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException("payload " + payload.type().id() + " is not registered for this direction");
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		codec.encode(buf, payload);
		return buf.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public CustomPacketPayload decode(Identifier id, byte[] data) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(data);
		CustomPacketPayload p = ((StreamCodec<B, ? extends CustomPacketPayload>) codecs.get(id)).decode((B) buf);
		if (buf.readableBytes() > 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + id);
		return p;
	}
}
