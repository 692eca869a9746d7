// Stand-in for Fabric Loader's ModContainer (our own code, written from the project's callers).
package net.fabricmc.loader.api;

public interface ModContainer {
	ModMetadata getMetadata();
}
