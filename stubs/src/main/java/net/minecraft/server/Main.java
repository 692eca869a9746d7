// Stand-in for the game's server Main: the loader's entrypoints, then the dedicated server, ticking
// 20 times a second and running each line typed on standard input as a console command.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.server.dedicated.DedicatedServer;

public class Main {
	private static boolean initialized;

	/** Starts a server in the run folder; the mods' entrypoints run once per JVM, as at the game's start. */
	public static synchronized DedicatedServer boot(Path runDir) {
		if (!initialized) {
			FabricLoaderImpl.INSTANCE.setGameDir(runDir);
			FabricLoaderImpl.INSTANCE.invokeEntrypoints("main");
			initialized = true;
		}
		DedicatedServer server = new DedicatedServer(runDir);
		server.start();
		MixinAgent.checkFailures();
		return server;
	}

	public static void main(String[] args) throws InterruptedException {
		DedicatedServer server = boot(Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize());
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null; ) lines.add(line);
			} catch (java.io.IOException ignored) {
			}
			lines.add("stop");
		}, "Server console handler");
		reader.setDaemon(true);
		reader.start();
		System.out.println("Done! Type a command, or `stop`.");
		long next = System.currentTimeMillis();
		while (server.isRunning()) {
			for (String line; server.isRunning() && (line = lines.poll()) != null; ) {
				if (!line.isBlank()) server.runConsoleCommand(line.trim());
			}
			if (!server.isRunning()) break;
			server.tickServer();
			next += 50;
			long wait = next - System.currentTimeMillis();
			if (wait > 0) Thread.sleep(wait);
			else next = System.currentTimeMillis();
		}
		System.exit(0);
	}
}
