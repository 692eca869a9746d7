/*
 * Registers a command open to every permission level that prints one "KEY = value" message per
 * setting, in DESCRIPTIONS insertion order, with each value read through ModConfigs.get.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.selnenia.bettercoppergolem.config.ModConfigs;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/** Lists every setting with its current value. */
public class BetterCopperGolemConfigCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("bettercoppergolem.CONFIG").requires(Commands.hasPermission(Commands.LEVEL_ALL)).executes(context -> {
			for (String key : ModConfigs.DESCRIPTIONS.keySet()) {
				// The false flag keeps the listing with the sender and does not broadcast it.
				context.getSource().sendSuccess(() -> Component.literal(key + " = " + ModConfigs.get(key)), false);
			}
			return 1;
		}));
	}
}
