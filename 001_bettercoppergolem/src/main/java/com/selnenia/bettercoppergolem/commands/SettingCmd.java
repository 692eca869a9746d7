/*
 * Builds each setting command as one literal node with a typed value argument beneath it. The
 * parsed value is turned back into text and handed to ModConfigs.set, which assigns the field and
 * rewrites the file.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.selnenia.bettercoppergolem.config.ModConfigs;

import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Shared shape of the setting commands: /bettercoppergolem.NAME shows the value to anyone,
 * /bettercoppergolem.NAME value sets it (game masters only) and writes the config file.
 */
final class SettingCmd {
	private SettingCmd() {}

	static void register(CommandDispatcher<CommandSourceStack> dispatcher, String key, ArgumentType<?> type) {
		// The literal is open to every level, but the value child carries the game-master
		// requirement. A lower-level player who types a value therefore gets a parse error.
		dispatcher.register(Commands.literal("bettercoppergolem." + key).requires(Commands.hasPermission(Commands.LEVEL_ALL))
				.executes(context -> {
					context.getSource().sendSuccess(() -> Component.literal(key + " = " + ModConfigs.get(key)), false);
					return 1;
				})
				.then(Commands.argument("value", type).requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
						.executes(context -> set(context, key))));
	}

	private static int set(CommandContext<CommandSourceStack> context, String key) {
		// The argument type yields an Integer, Boolean or Double, and it becomes text that assign
		// parses again. For example, 32 becomes "32".
		String value = String.valueOf(context.getArgument("value", Object.class));
		try {
			ModConfigs.set(key, value);
		} catch (IOException e) {
			// By this point the field already holds the new value and only the file write failed.
			// Returning 0 marks the command as failed.
			context.getSource().sendFailure(Component.literal("Could not save the config: " + e.getMessage()));
			return 0;
		}
		context.getSource().sendSuccess(() -> Component.literal(key + " set to " + ModConfigs.get(key)), true);
		return 1;
	}
}
