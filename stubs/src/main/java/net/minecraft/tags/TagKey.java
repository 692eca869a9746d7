// Stand-in for the game's TagKey (our own code, written from the project's callers).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
