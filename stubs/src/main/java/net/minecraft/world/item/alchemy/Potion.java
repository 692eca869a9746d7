// Stand-in for the game's Potion (our own code, written from the project's callers): only named by its key here.
package net.minecraft.world.item.alchemy;

public final class Potion {
	private Potion() {}
}
