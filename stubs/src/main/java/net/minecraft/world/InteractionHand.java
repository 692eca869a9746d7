// Stand-in for the game's InteractionHand (our own code, written from the project's callers).
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
