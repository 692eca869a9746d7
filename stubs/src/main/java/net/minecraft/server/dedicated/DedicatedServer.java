// Stand-in for the game's DedicatedServer: the console runs each typed line at permission level 4
// and prints what the command sends back.
package net.minecraft.server.dedicated;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer {
	private final List<String> consoleOutput = new ArrayList<>();

	public DedicatedServer(Path runDir) {
		super(runDir);
	}

	@Override
	public boolean isDedicatedServer() {
		return true;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this::sendSystemMessage, "Server", 4, this);
	}

	@Override
	public void sendSystemMessage(Component message) {
		String text = message.getString();
		System.out.println(text);
		synchronized (consoleOutput) {
			consoleOutput.add(text);
		}
	}

	public void setViewDistance(int d) {
		getPlayerList().setViewDistance(d);
	}

	public void setSimulationDistance(int d) {
		getPlayerList().setSimulationDistance(d);
	}

	/** The distance (blocks) within which players are sent an entity: entity-broadcast-range-percentage 100. */
	public int getScaledTrackingDistance(int distance) {
		return distance * 100 / 100;
	}

	/** Runs one console line now and returns the lines it printed. */
	public List<String> runConsoleCommand(String line) {
		int from;
		synchronized (consoleOutput) {
			from = consoleOutput.size();
		}
		getCommands().performPrefixedCommand(createCommandSourceStack(), line);
		synchronized (consoleOutput) {
			return new ArrayList<>(consoleOutput.subList(from, consoleOutput.size()));
		}
	}
}
