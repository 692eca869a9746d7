// Stand-in for the game's MinecraftServer: lifecycle events, the command dispatcher, one tick at a
// time (tasks, then the END tick event), and stop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;

public abstract class MinecraftServer {
	protected final Path runDir;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private Commands commands;
	private int tickCount;
	private long averageTickTimeNanos;
	private volatile boolean running;

	protected MinecraftServer(Path runDir) {
		this.runDir = runDir;
	}

	public abstract boolean isDedicatedServer();

	public void start() {
		commands = new Commands(isDedicatedServer() ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED);
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
		running = true;
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public void tickServer() {
		long start = System.nanoTime();
		ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		tickChildren();
		tickCount++;
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		averageTickTimeNanos = (averageTickTimeNanos * 19 + System.nanoTime() - start) / 20;
	}

	/** The levels, entities and block entities tick here. */
	protected void tickChildren() {
	}

	/** Stops the server: the stopping event, the world saved, the stopped event. */
	public void stopServer() {
		if (!running) return;
		running = false;
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		saveAll();
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	/** Writes the world to the run folder. */
	protected void saveAll() {
	}

	public boolean isRunning() {
		return running;
	}

	public Commands getCommands() {
		return commands;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public int getTickCount() {
		return tickCount;
	}

	public long getAverageTickTimeNanos() {
		return averageTickTimeNanos;
	}

	public Path getServerDirectory() {
		return runDir;
	}
}
