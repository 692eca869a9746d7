// Stand-in for the game's own console commands (host controls of DESIGN.md): `tick step <n>`, `stop`.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.client.ClientConsoleCommands;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Registers stop, tick step and the player and world commands; tick step here runs all n ticks at
 * once inside the command, while the game's tick step works only on a frozen game and spreads the
 * steps over later ticks.
 */
public final class HostCommands {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		ClientConsoleCommands.register(dispatcher);
		PlayerCommands.register(dispatcher);
		dispatcher.register(Commands.literal("stop").requires(Commands.hasPermission(Commands.LEVEL_OWNERS)).executes(c -> {
			c.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
			c.getSource().getServer().stopServer();
			return 1;
		}));
		dispatcher.register(Commands.literal("tick").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("step").then(Commands.argument("n", IntegerArgumentType.integer(1)).executes(c -> {
					int n = IntegerArgumentType.getInteger(c, "n");
					for (int i = 0; i < n; i++) c.getSource().getServer().tickServer();
					c.getSource().sendSuccess(() -> Component.literal("Stepped " + n + " ticks"), false);
					return n;
				}))));
		WorldCommands.register(dispatcher);
	}
}
