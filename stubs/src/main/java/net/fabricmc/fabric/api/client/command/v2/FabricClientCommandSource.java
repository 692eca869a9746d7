// Stand-in for Fabric API's FabricClientCommandSource (our own code, written from the project's callers); plain until the client issue.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
