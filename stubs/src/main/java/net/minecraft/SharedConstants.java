// Stand-in for the game's SharedConstants (our own code): only the version the project prints.
package net.minecraft;

public class SharedConstants {
	public record WorldVersion(String name) {}

	private static final WorldVersion VERSION = new WorldVersion("1.21.x stand-in (stubs)");

	public static WorldVersion getCurrentVersion() {
		return VERSION;
	}
}
