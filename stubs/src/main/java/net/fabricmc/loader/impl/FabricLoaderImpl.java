// Stand-in for Fabric Loader's loader implementation (our own code, written from the project's callers).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.impl.launch.MixinAgent;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private Path gameDir = Path.of("").toAbsolutePath();
	private List<JsonObject> mods;

	private FabricLoaderImpl() {}

	/** Every fabric.mod.json on the class path, in class path order. */
	public synchronized List<JsonObject> modJsons() {
		if (mods == null) {
			List<JsonObject> found = new ArrayList<>();
			try {
				for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
					try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
						JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
						// the same mod twice on the class path (e.g. the stubs jar as agent and as dependency) loads once
						if (found.stream().noneMatch(m -> m.get("id").equals(mod.get("id")))) found.add(mod);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			mods = List.copyOf(found);
		}
		return mods;
	}

	/** The strings of an array whose entries are strings or objects holding them under {@code field}. */
	public static List<String> names(JsonObject obj, String key, String field) {
		List<String> out = new ArrayList<>();
		if (obj != null && obj.has(key)) {
			for (JsonElement e : obj.getAsJsonArray(key)) out.add(e.isJsonObject() ? e.getAsJsonObject().get(field).getAsString() : e.getAsString());
		}
		return out;
	}

	public void setGameDir(Path dir) {
		gameDir = dir.toAbsolutePath();
	}

	@Override
	public Path getGameDir() {
		return gameDir;
	}

	@Override
	public Path getConfigDir() {
		Path dir = gameDir.resolve("config");
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return dir;
	}

	@Override
	public Optional<ModContainer> getModContainer(String id) {
		return modJsons().stream().filter(m -> id.equals(m.get("id").getAsString())).findFirst()
				.map(m -> () -> () -> () -> m.get("version").getAsString()); // container -> metadata -> version
	}

	/** Creates and calls the entrypoints {@code key} ("main" or "client") of every mod. */
	public void invokeEntrypoints(String key) {
		for (JsonObject mod : modJsons()) {
			for (String name : names(mod.getAsJsonObject("entrypoints"), key, "value")) {
				Object entry;
				try {
					entry = Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot create entrypoint " + name + " of mod " + mod.get("id"), e);
				}
				switch (key) {
					case "main" -> ((ModInitializer) entry).onInitialize();
					case "client" -> ((ClientModInitializer) entry).onInitializeClient();
					default -> throw new IllegalArgumentException("unknown entrypoint kind " + key);
				}
			}
		}
		MixinAgent.checkFailures();
	}
}
