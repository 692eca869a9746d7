// Stand-in for the game's PermissionSet (our own code, written from the project's callers): a player's op level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
	public boolean hasPermission(Permission p) {
		return level >= p.level();
	}
}
