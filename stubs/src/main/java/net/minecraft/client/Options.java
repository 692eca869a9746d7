// Stand-in for the game's Options (our own code, written from the project's callers): the client's video options,
// kept in options.txt of the client's folder.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class Options {
	private final Path file;
	public int renderDistance = 12;
	public int simulationDistance = 12;
	public int entityDistancePercent = 100;
	public int framerateLimit = 120;

	Options(Path dir) {
		file = dir.resolve("options.txt");
		if (!Files.isRegularFile(file)) return;
		Properties p = new Properties();
		try (var in = Files.newBufferedReader(file)) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		renderDistance = Integer.parseInt(p.getProperty("renderDistance", "12"));
		simulationDistance = Integer.parseInt(p.getProperty("simulationDistance", "12"));
		entityDistancePercent = Integer.parseInt(p.getProperty("entityDistancePercent", "100"));
		framerateLimit = Integer.parseInt(p.getProperty("maxFps", "120"));
	}

	public void save() {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, "renderDistance:" + renderDistance + "\nsimulationDistance:" + simulationDistance
					+ "\nentityDistancePercent:" + entityDistancePercent + "\nmaxFps:" + framerateLimit + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
