// Stand-in for the game's HoverEvent (our own code, written from the project's callers).
package net.minecraft.network.chat;

public interface HoverEvent {
	record ShowText(Component value) implements HoverEvent {}
}
