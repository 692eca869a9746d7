// Stand-in for the game's Minecraft client (our own code, written from the project's callers): one client in the
// server's JVM. It starts on first use (running the mods' client entrypoints), connects to the server as a player,
// ticks after each server tick (queued tasks, screen, sounds, END_CLIENT_TICK) and draws a frame into an image:
// the world, HUD elements, the screen, toasts.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.sdl.SDLMouse;

public class Minecraft {
	private static Minecraft instance;

	public final Gui gui = new Gui(this);
	public final Font font = new Font();
	public final File gameDirectory;
	public final Options options;
	public ClientLevel level;
	private ClientPacketListener connection;
	private final Window window = new Window();
	private final SoundManager soundManager = new SoundManager();
	private final MusicManager musicManager = new MusicManager(this);
	private final ToastManager toastManager = new ToastManager();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final ArrayDeque<Long> frameTimes = new ArrayDeque<>();
	private CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
	private double mouseX, mouseY;
	private List<GuiGraphicsExtractor.DrawnText> texts = List.of();

	private Minecraft(Path gameDirectory) {
		this.gameDirectory = gameDirectory.toFile();
		this.options = new Options(gameDirectory);
	}

	public static synchronized Minecraft getInstance() {
		if (instance == null) {
			instance = new Minecraft(FabricLoaderImpl.INSTANCE.getGameDir().resolve("client"));
			SDLMouse.SDL_ShowCursor();
			FabricLoaderImpl.INSTANCE.invokeEntrypoints("client");
			ServerTickEvents.END_SERVER_TICK.register(server -> instance.tick());
		}
		return instance;
	}

	/** The window: its size in pixels and the GUI scale, the largest that keeps at least 320 x 240 GUI units. */
	public static final class Window {
		int width = 960, height = 540;

		public int getGuiScale() {
			int scale = 1;
			while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
			return scale;
		}

		public int guiWidth() {
			return width / getGuiScale();
		}

		public int guiHeight() {
			return height / getGuiScale();
		}
	}

	public Window getWindow() {
		return window;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public MusicManager getMusicManager() {
		return musicManager;
	}

	public ToastManager getToastManager() {
		return toastManager;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public CommandDispatcher<FabricClientCommandSource> commands() {
		return commands;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Frames drawn in the last second of real time. */
	public int getFps() {
		return frameTimes.size();
	}

	/** Connects to the server as the player name; the client commands are registered anew for the connection. */
	public void join(MinecraftServer server, String name) {
		if (connection != null) disconnectFromWorld(Component.literal("Joining another world"));
		ClientPacketListener listener = new ClientPacketListener(this, server);
		connection = listener;
		level = new ClientLevel();
		commands = new CommandDispatcher<>();
		ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext());
		listener.player = server.getPlayerList().placeNewPlayer(new Connection(listener), name);
	}

	public void disconnectFromWorld(Component reason) {
		if (connection != null) connection.player.connection.disconnect(reason);
	}

	/** The connection closed (by either side): the world is left, sounds stop, DISCONNECT fires. */
	public void disconnected(ClientPacketListener listener, Component reason) {
		if (connection != listener) return;
		connection = null;
		level = null;
		gui.setScreen(null);
		soundManager.stopAll();
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(listener, this);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		if (gui.screen() != null) gui.screen().tick();
		musicManager.tick();
		soundManager.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		render();
	}

	/** Draws a frame: the world (sky over ground), the HUD elements after it, the screen with tooltips, the toasts. */
	public BufferedImage render() {
		BufferedImage img = new BufferedImage(window.width, window.height, BufferedImage.TYPE_INT_RGB);
		GuiGraphicsExtractor g = new GuiGraphicsExtractor(img, window.getGuiScale());
		int w = g.guiWidth(), h = g.guiHeight(), mx = (int) mouseX, my = (int) mouseY;
		if (level != null) {
			g.fill(0, 0, w, h / 2, 0xFF78A7FF);
			g.fill(0, h / 2, w, h, 0xFF5D8C3A);
			for (HudElementRegistry.HudElement e : HudElementRegistry.elements()) e.extractRenderState(g, 1.0F);
		}
		Screen screen = gui.screen();
		if (screen != null) {
			screen.extractBackground(g, mx, my, 1.0F);
			screen.extractRenderState(g, mx, my, 1.0F);
			screen.extractTooltips(g, mx, my);
		}
		toastManager.extractRenderState(g);
		g.close();
		texts = List.copyOf(g.texts());
		long now = System.nanoTime();
		frameTimes.add(now);
		while (frameTimes.peek() < now - 1_000_000_000L) frameTimes.poll();
		return img;
	}

	public List<GuiGraphicsExtractor.DrawnText> texts() {
		return texts;
	}

	public double mouseX() {
		return mouseX;
	}

	public double mouseY() {
		return mouseY;
	}

	public void moveMouse(double x, double y) {
		mouseX = x;
		mouseY = y;
		render();
	}

	/** The left button pressed at the mouse, moved to x, y while held, and released there. */
	public void mouseDrag(double x, double y, boolean press, boolean release) {
		Screen screen = gui.screen();
		if (screen == null) return;
		if (press) screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
		if (x != mouseX || y != mouseY) screen.mouseDragged(new MouseButtonEvent(x, y, 0), x - mouseX, y - mouseY);
		mouseX = x;
		mouseY = y;
		if (release && gui.screen() != null) gui.screen().mouseReleased(new MouseButtonEvent(x, y, 0));
		render();
	}

	/** The window is resized: the open screen is built again for the new GUI size. */
	public void resize(int width, int height) {
		window.width = width;
		window.height = height;
		if (gui.screen() != null) gui.setScreen(gui.screen());
		render();
	}
}
