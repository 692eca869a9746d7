// Stand-in for Fabric Loader's ModMetadata (our own code, written from the project's callers).
package net.fabricmc.loader.api;

public interface ModMetadata {
	Version getVersion();
}
