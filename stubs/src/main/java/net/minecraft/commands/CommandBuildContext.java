// Stand-in for the game's CommandBuildContext: handed to command registration; holds nothing here.
package net.minecraft.commands;

public class CommandBuildContext {
}
