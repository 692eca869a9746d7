// Stand-in for Fabric API's KeyMappingHelper (our own code, written from the project's callers).
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		KeyMapping.register(mapping);
		return mapping;
	}
}
