// Stand-in for the game's Permission (our own code, written from the project's callers): a needed op level.
package net.minecraft.server.permissions;

public record Permission(int level) {}
