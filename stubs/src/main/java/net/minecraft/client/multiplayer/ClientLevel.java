// Stand-in for the game's ClientLevel (our own code, written from the project's callers): the world the client is in.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;

public class ClientLevel {
	public static final Component DEFAULT_QUIT_MESSAGE = Component.literal("Quitting");
}
