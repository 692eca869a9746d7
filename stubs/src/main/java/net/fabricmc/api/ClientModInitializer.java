// Stand-in for Fabric Loader's ClientModInitializer (our own code, written from the project's callers).
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
