// Stand-in for Fabric Loader's Version (our own code, written from the project's callers).
package net.fabricmc.loader.api;

public interface Version {
	String getFriendlyString();
}
