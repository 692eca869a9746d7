// Stand-in for the game's Minecraft client (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Gui gui = new Gui();
	public ClientLevel level;
	private final SoundManager soundManager = new SoundManager();
	private final MusicManager musicManager = new MusicManager();
	private final Window window = new Window();
	private ClientPacketListener connection;

	public static Minecraft getInstance() { return INSTANCE; }
	public ClientPacketListener getConnection() { return connection; }
	public Window getWindow() { return window; }
	public SoundManager getSoundManager() { return soundManager; }
	public MusicManager getMusicManager() { return musicManager; }

	public void disconnectFromWorld(Component reason) {
		connection = null;
		level = null;
	}

	public void execute(Runnable task) {
		task.run();
	}

	public static class Window {
		public int getGuiScale() { return 2; }
	}
}
