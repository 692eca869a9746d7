// Stand-in for the game's Attributes (our own code, written from the project's callers).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute("minecraft:max_health", 20.0);
	public static final Attribute MOVEMENT_SPEED = new Attribute("minecraft:movement_speed", 0.7);
	public static final Attribute FOLLOW_RANGE = new Attribute("minecraft:follow_range", 32.0);
}
