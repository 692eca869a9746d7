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
	private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
	private final OptionInstance<Integer> simulationDistance = new OptionInstance<>(12);
	private final OptionInstance<Double> entityDistanceScaling = new OptionInstance<>(1.0);
	private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);

	Options(Path dir) {
		file = dir.resolve("options.txt");
		if (!Files.isRegularFile(file)) return;
		Properties p = new Properties();
		try (var in = Files.newBufferedReader(file)) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// An entry that is not a whole number makes parseInt throw NumberFormatException out of
		// this constructor, unlike the game, which skips a bad option and keeps its default.
		renderDistance.set(Integer.parseInt(p.getProperty("renderDistance", "12")));
		simulationDistance.set(Integer.parseInt(p.getProperty("simulationDistance", "12")));
		entityDistanceScaling.set(Integer.parseInt(p.getProperty("entityDistancePercent", "100")) / 100.0);
		framerateLimit.set(Integer.parseInt(p.getProperty("maxFps", "120")));
	}

	/** Chunks. */
	public OptionInstance<Integer> renderDistance() {
		return renderDistance;
	}

	/** Chunks. */
	public OptionInstance<Integer> simulationDistance() {
		return simulationDistance;
	}

	/** 0.5 to 5.0; options.txt keeps it as a percent. */
	public OptionInstance<Double> entityDistanceScaling() {
		return entityDistanceScaling;
	}

	/** 10 to 260; 260 is unlimited. */
	public OptionInstance<Integer> framerateLimit() {
		return framerateLimit;
	}

	public void save() {
		try {
			Files.createDirectories(file.getParent());
			// This writes only these four keys and replaces the whole file, unlike the game, which
			// writes every option it keeps.
			Files.writeString(file, "renderDistance:" + renderDistance.get() + "\nsimulationDistance:" + simulationDistance.get()
					+ "\nentityDistancePercent:" + Math.round(entityDistanceScaling.get() * 100) + "\nmaxFps:" + framerateLimit.get() + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
