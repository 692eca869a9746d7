/*
 * Registers the MODDED_SUPPORT setting command through SettingCmd, which parses a new value as a
 * true or false boolean.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;

public class BetterCopperGolemMODDED_SUPPORTCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		SettingCmd.register(dispatcher, "MODDED_SUPPORT", BoolArgumentType.bool());
	}
}
