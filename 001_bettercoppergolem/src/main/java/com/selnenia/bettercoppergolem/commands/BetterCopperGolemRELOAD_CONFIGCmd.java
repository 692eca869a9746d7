/*
 * Registers a game-master-only command that calls the mod's config refresh and then reports
 * success. The refresh is expected to re-read the file and pick up hand edits.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.selnenia.bettercoppergolem.BetterCopperGolem;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/** Re-reads the config file, e.g. after it was edited by hand. */
public class BetterCopperGolemRELOAD_CONFIGCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("bettercoppergolem.RELOAD_CONFIG").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(context -> {
			BetterCopperGolem.refreshConfig();
			// The true flag broadcasts the message to other operators as well as to the sender.
			context.getSource().sendSuccess(() -> Component.literal("Better Copper Golem config reloaded"), true);
			return 1;
		}));
	}
}
