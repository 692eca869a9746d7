// Stand-in for Fabric Loader's ModInitializer (our own code, written from the project's callers).
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
