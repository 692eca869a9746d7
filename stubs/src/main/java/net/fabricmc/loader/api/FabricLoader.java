// Stand-in for Fabric Loader's FabricLoader (our own code, written from the project's callers).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.INSTANCE;
	}

	Path getGameDir();

	Path getConfigDir();

	Optional<ModContainer> getModContainer(String id);
}
