// Stand-in for the game's RegistryFriendlyByteBuf (our own code): the buffer play payloads are written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf() {
	}

	public RegistryFriendlyByteBuf(byte[] bytes) {
		super(bytes);
	}
}
