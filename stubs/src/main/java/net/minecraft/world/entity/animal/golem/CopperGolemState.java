// Stand-in for the game's CopperGolemState (our own code, written from the project's callers).
package net.minecraft.world.entity.animal.golem;

public enum CopperGolemState {
	IDLE, GETTING_ITEM, GETTING_NO_ITEM, DROPPING_ITEM, DROPPING_NO_ITEM
}
