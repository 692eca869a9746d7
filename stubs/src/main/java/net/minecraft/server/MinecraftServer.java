// Stand-in for the game's MinecraftServer: lifecycle events, the command dispatcher, one tick at a
// time (tasks, then the END tick event), and stop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.Util;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class MinecraftServer implements java.util.concurrent.Executor {
	protected final Path runDir;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private Commands commands;
	private int tickCount;
	private long averageTickTimeNanos;
	private volatile boolean running;
	private final PlayerList playerList = new PlayerList(this);
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

	protected MinecraftServer(Path runDir) {
		this.runDir = runDir;
	}

	public abstract boolean isDedicatedServer();

	public void start() {
		DefaultAttributes.build();
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
		commands = new Commands(isDedicatedServer() ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED);
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
		// as in the game, the worlds load after SERVER_STARTING: their entities fire ENTITY_LOAD
		for (ServerLevel level : levels.values()) level.load(runDir.resolve("world"));
		running = true;
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public void tickServer() {
		long start = System.nanoTime();
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		tickChildren();
		tickCount++;
		Util.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		averageTickTimeNanos = (averageTickTimeNanos * 19 + System.nanoTime() - start) / 20;
	}

	/** The levels, entities and block entities tick here. */
	protected void tickChildren() {
		for (ServerLevel level : levels.values()) level.tick();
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
		for (ServerLevel level : levels.values()) level.save(runDir.resolve("world"));
	}

	public boolean isRunning() {
		return running;
	}

	public Commands getCommands() {
		return commands;
	}

	@Override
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

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	/** A message for the server's own console. */
	public void sendSystemMessage(Component message) {
		System.out.println(message.getString());
	}

	/** What the server list shows: the MOTD, players and version. */
	protected ServerStatus buildServerStatus() {
		return new ServerStatus(Component.literal("A Minecraft Server"),
				new ServerStatus.Players(20, playerList.getPlayers().size()),
				new ServerStatus.Version(net.minecraft.SharedConstants.getCurrentVersion().name()), null, false);
	}

	public ServerStatus getStatus() {
		return buildServerStatus();
	}
}
