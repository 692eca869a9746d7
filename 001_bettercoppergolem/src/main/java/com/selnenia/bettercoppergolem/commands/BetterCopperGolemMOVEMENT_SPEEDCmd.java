/*
 * Registers the MOVEMENT_SPEED setting command through SettingCmd; the new value is parsed as a
 * double with no bounds on it.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;

public class BetterCopperGolemMOVEMENT_SPEEDCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		SettingCmd.register(dispatcher, "MOVEMENT_SPEED", DoubleArgumentType.doubleArg());
	}
}
