/*
 * Registers the INTERACTION_SPEED setting command through SettingCmd; the new value is parsed as
 * an int with no bounds on it.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;

public class BetterCopperGolemINTERACTION_SPEEDCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		SettingCmd.register(dispatcher, "INTERACTION_SPEED", IntegerArgumentType.integer());
	}
}
