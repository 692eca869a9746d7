/*
 * Registers a help command, usable at every permission level, that sends four fixed chat lines of
 * usage advice to whoever runs it.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class BetterCopperGolemHelpCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The dot belongs to a single literal, so players type /bettercoppergolem.HELP as one
		// word; it is not a subcommand of /bettercoppergolem.
		dispatcher.register(Commands.literal("bettercoppergolem.HELP").requires(Commands.hasPermission(Commands.LEVEL_ALL)).executes(BetterCopperGolemHelpCmd::execute));
	}

	private static int execute(CommandContext<CommandSourceStack> context) {
		// Each line goes out in its own sendSuccess call with no operator broadcast, so the player
		// receives four separate chat messages in this order.
		context.getSource().sendSuccess(() -> Component.literal("You can find more detailed info on curse or modrinth page of this mod"), false);
		context.getSource().sendSuccess(() -> Component.literal("If You think Golems are not sorting correctly first check mod settings, if your empty chest is far enough from copper chest and target chests for sorting, and if your MAX_CHESTS setting is high enough."), false);
		context.getSource().sendSuccess(() -> Component.literal("Changing MOVEMENT_SPEED and MAX_HEALTH will affect only NEWLY CREATED copper golems AFTER RELAUNCHING game"), false);
		context.getSource().sendSuccess(() -> Component.literal("Sneak and right-click a copper golem with an empty hand to make it forget everything it remembers about chests"), false);
		return 1;
	}
}
