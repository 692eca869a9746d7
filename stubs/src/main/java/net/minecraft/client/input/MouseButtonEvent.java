// Stand-in for the game's MouseButtonEvent (our own code, written from the project's callers): where, in GUI units, and which button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
