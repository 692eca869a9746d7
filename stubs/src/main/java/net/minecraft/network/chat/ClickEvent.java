// Stand-in for the game's ClickEvent (our own code, written from the project's callers).
package net.minecraft.network.chat;

public interface ClickEvent {
	record RunCommand(String command) implements ClickEvent {}
}
