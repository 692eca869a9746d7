// Stand-in for the game's Identifier (our own code, written from the project's callers): namespace:path.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	/** null when the text is no valid id. */
	public static Identifier tryParse(String text) {
		int colon = text.indexOf(':');
		String ns = colon < 0 ? "minecraft" : text.substring(0, colon);
		String path = colon < 0 ? text : text.substring(colon + 1);
		return ns.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new Identifier(ns, path) : null;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
