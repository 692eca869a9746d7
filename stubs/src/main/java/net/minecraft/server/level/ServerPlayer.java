// Stand-in for the game's ServerPlayer (our own code, written from the project's callers): a connected player with
// his connection, game mode, op level, respawn point and the messages he was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

/**
 * Chat lands in the messages list rather than going out over a connection, and ops always get
 * level 4, where the game uses each op entry's own level.
 */
public class ServerPlayer extends Player {
	private final MinecraftServer server;
	public ServerGamePacketListenerImpl connection;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
	public final List<String> messages = new ArrayList<>();
	private BlockPos respawnPosition;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.server = server;
	}

	public PermissionSet permissions() {
		return new PermissionSet(server.getPlayerList().isOp(getPlainTextName()) ? 4 : 0);
	}

	public ServerLevel level() {
		return (ServerLevel) level;
	}

	public void sendSystemMessage(Component message) {
		synchronized (messages) {
			messages.add(message.getString());
		}
	}

	public BlockPos getRespawnPosition() {
		return respawnPosition;
	}

	public void setRespawnPosition(BlockPos pos, boolean sendMessage) {
		respawnPosition = pos;
	}

	public void teleportTo(ServerLevel to, double x, double y, double z, Set<?> relative, float yaw, float pitch, boolean resetCamera) {
		if (to != level) {
			level().removeEntity(this);
			setLevel(to);
			to.addEntity(this);
		}
		setPos(x, y, z);
		setYRot(yaw);
		setXRot(pitch);
	}
}
