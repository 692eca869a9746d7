// Stand-in for the game's InteractionResult (our own code, written from the project's callers).
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, CONSUME, PASS, FAIL;

	/** true when the action happened (success or consume). */
	public boolean consumesAction() {
		return this == SUCCESS || this == CONSUME;
	}
}
