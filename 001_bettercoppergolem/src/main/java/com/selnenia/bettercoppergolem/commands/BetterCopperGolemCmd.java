/*
 * Registers the /bettercoppergolem command, open to every permission level, which replies with the
 * mod version and the running game version.
 */
package com.selnenia.bettercoppergolem.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class BetterCopperGolemCmd {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("bettercoppergolem").requires(Commands.hasPermission(Commands.LEVEL_ALL)).executes(BetterCopperGolemCmd::execute));
	}

	private static int execute(CommandContext<CommandSourceStack> context) {
		// The mod version comes from Fabric loader metadata and falls back to "?" when no
		// container matches the id. Passing false keeps the reply from being broadcast to
		// operators, and 1 is the success count.
		context.getSource().sendSuccess(() -> Component.literal("Better Copper Golem Mod - Version " + FabricLoader.getInstance().getModContainer("bettercoppergolem").map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("?") + " for Minecraft " + SharedConstants.getCurrentVersion().name() + " [FABRIC]"), false);
		return 1;
	}
}
