// Stand-in for the game's Activity (our own code, written from the project's callers).
package net.minecraft.world.entity.schedule;

public record Activity(String name) {
	public static final Activity IDLE = new Activity("idle");
}
