// Stand-in for the game's Permissions (our own code, written from the project's callers).
package net.minecraft.server.permissions;

public final class Permissions {
	public static final Permission COMMANDS_GAMEMASTER = new Permission(2);
}
