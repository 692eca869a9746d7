// Stand-in for the game's CommandSourceStack: who runs a command, at which permission level, and
// where its feedback goes (the console prints it; a player gets it as a message).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
	private final Consumer<Component> output;
	private final String textName;
	private final int permissionLevel;
	private final MinecraftServer server;

	public CommandSourceStack(Consumer<Component> output, String textName, int permissionLevel, MinecraftServer server) {
		this.output = output;
		this.textName = textName;
		this.permissionLevel = permissionLevel;
		this.server = server;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		output.accept(message.get());
	}

	public void sendFailure(Component message) {
		output.accept(message);
	}

	public void sendSystemMessage(Component message) {
		output.accept(message);
	}

	public String getTextName() {
		return textName;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** The level the command runs in (the overworld for the console). */
	public ServerLevel getLevel() {
		return server.overworld();
	}
}
