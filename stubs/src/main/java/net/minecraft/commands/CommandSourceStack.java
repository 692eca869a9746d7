// Stand-in for the game's CommandSourceStack: who runs a command, at which permission level, and
// where its feedback goes (the console prints it; a player gets it as a message).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final Consumer<Component> output;
	private final String textName;
	private final int permissionLevel;
	private final MinecraftServer server;
	private ServerPlayer player;

	public CommandSourceStack(Consumer<Component> output, String textName, int permissionLevel, MinecraftServer server) {
		this.output = output;
		this.textName = textName;
		this.permissionLevel = permissionLevel;
		this.server = server;
	}

	/** A player runs the command: feedback goes to him as messages. */
	public CommandSourceStack(ServerPlayer player) {
		this(player::sendSystemMessage, player.getPlainTextName(), player.permissions().level(), player.level().getServer());
		this.player = player;
	}

	/** The player running the command, or null for the console. */
	public ServerPlayer getPlayer() {
		return player;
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

	/** The level the command runs in: the player's, else the overworld. */
	public ServerLevel getLevel() {
		return player != null ? player.level() : server.overworld();
	}
}
