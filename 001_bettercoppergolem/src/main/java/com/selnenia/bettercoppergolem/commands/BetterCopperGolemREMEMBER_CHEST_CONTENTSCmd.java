/*
 * Registers the REMEMBER_CHEST_CONTENTS setting command through SettingCmd, which parses a new
 * value as a true or false boolean.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;

public class BetterCopperGolemREMEMBER_CHEST_CONTENTSCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		SettingCmd.register(dispatcher, "REMEMBER_CHEST_CONTENTS", BoolArgumentType.bool());
	}
}
