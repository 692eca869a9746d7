/*
 * Registers the MEMORY_SHARE_RANGE setting command through SettingCmd; the new value is parsed as
 * an int with no bounds on it.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;

public class BetterCopperGolemMEMORY_SHARE_RANGECmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		SettingCmd.register(dispatcher, "MEMORY_SHARE_RANGE", IntegerArgumentType.integer());
	}
}
