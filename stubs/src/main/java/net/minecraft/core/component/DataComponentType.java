// Stand-in for the game's DataComponentType (our own code, written from the project's callers): the key of a stack component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
