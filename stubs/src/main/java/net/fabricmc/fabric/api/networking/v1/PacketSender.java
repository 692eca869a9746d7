// Stand-in for Fabric API's PacketSender (our own code, written from the project's callers).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
