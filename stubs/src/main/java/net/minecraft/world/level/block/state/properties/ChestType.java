// Stand-in for the game's ChestType (our own code, written from the project's callers): a single chest or a half.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
	SINGLE, LEFT, RIGHT
}
