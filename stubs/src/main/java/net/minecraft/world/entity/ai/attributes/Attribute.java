// Stand-in for the game's Attribute (our own code, written from the project's callers).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue) {
}
