// Stand-in for Fabric API's FabricClientCommandSource (our own code, written from the project's callers).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;

public interface FabricClientCommandSource {
	Minecraft getClient();
}
