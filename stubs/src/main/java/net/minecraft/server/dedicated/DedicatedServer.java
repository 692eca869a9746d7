// Stand-in for the game's DedicatedServer: the console runs each typed line at permission level 4
// and prints what the command sends back.
package net.minecraft.server.dedicated;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class DedicatedServer extends MinecraftServer {
	private final List<String> consoleOutput = new ArrayList<>();

	public DedicatedServer(Path runDir) {
		super(runDir);
	}

	@Override
	public boolean isDedicatedServer() {
		return true;
	}

	@Override
	protected Iterable<ResourceKey<Level>> levelKeys() {
		return List.of(Level.OVERWORLD, Level.NETHER);
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(message -> {
			String text = message.getString();
			System.out.println(text);
			synchronized (consoleOutput) {
				consoleOutput.add(text);
			}
		}, "Server", 4, this);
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
