// Stand-in host controls (DESIGN.md): `client ...` console commands, what the one modded client in this JVM does.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Comparator;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import org.lwjgl.sdl.SDLMouse;

public final class ClientConsoleCommands {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("client").requires(Commands.hasPermission(Commands.LEVEL_OWNERS))
				.then(Commands.literal("join").then(Commands.argument("name", StringArgumentType.word()).executes(c -> {
					Minecraft mc = Minecraft.getInstance();
					mc.join(c.getSource().getServer(), StringArgumentType.getString(c, "name"));
					return say(c, mc.getConnection() != null ? "Client joined as " + StringArgumentType.getString(c, "name") : "Client could not join");
				})))
				.then(Commands.literal("leave").executes(c -> {
					Minecraft.getInstance().disconnectFromWorld(Component.literal("Disconnected"));
					return say(c, "Client left");
				}))
				.then(Commands.literal("screenshot").then(Commands.argument("file", StringArgumentType.greedyString()).executes(c -> {
					Minecraft mc = Minecraft.getInstance();
					File file = c.getSource().getServer().getServerDirectory().resolve(StringArgumentType.getString(c, "file")).toFile();
					try {
						file.getAbsoluteFile().getParentFile().mkdirs();
						ImageIO.write(mc.render(), "png", file);
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
					say(c, "Saved screenshot " + file.getName() + "; screen " + (mc.gui.screen() == null ? "none" : mc.gui.screen().getClass().getSimpleName())
							+ "; cursor " + (SDLMouse.SDL_CursorVisible() ? "visible" : "hidden") + "; textures " + DynamicTexture.count());
					for (DrawnText t : mc.texts()) say(c, "text " + Math.round(t.x() + t.width() / 2) + "," + Math.round(t.y() + t.height() / 2) + " " + t.text());
					return 1;
				})))
				.then(Commands.literal("click").then(Commands.argument("text", StringArgumentType.greedyString()).executes(c -> {
					Minecraft mc = Minecraft.getInstance();
					String wanted = StringArgumentType.getString(c, "text");
					DrawnText t = find(mc, wanted);
					if (t == null) return fail(c, "No text on screen: " + wanted);
					mc.moveMouse(t.x() + t.width() / 2, t.y() + t.height() / 2);
					t = find(mc, wanted); // the frame at the new mouse position may lay out other hit areas
					if (t == null) return fail(c, "No text on screen: " + wanted);
					mc.moveMouse(t.x() + t.width() / 2, t.y() + t.height() / 2);
					mc.mouseDrag(t.x() + t.width() / 2, t.y() + t.height() / 2, true, true);
					return say(c, "Clicked " + wanted);
				})))
				.then(Commands.literal("mouse").then(Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer()).executes(c -> {
					Minecraft.getInstance().moveMouse(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"));
					return say(c, "Mouse moved");
				}))))
				.then(Commands.literal("drag").then(Commands.argument("x0", IntegerArgumentType.integer()).then(Commands.argument("y0", IntegerArgumentType.integer())
						.then(Commands.argument("x1", IntegerArgumentType.integer()).then(Commands.argument("y1", IntegerArgumentType.integer()).executes(c -> {
							Minecraft mc = Minecraft.getInstance();
							mc.moveMouse(IntegerArgumentType.getInteger(c, "x0"), IntegerArgumentType.getInteger(c, "y0"));
							mc.mouseDrag(IntegerArgumentType.getInteger(c, "x1"), IntegerArgumentType.getInteger(c, "y1"), true, true);
							return say(c, "Dragged");
						}))))))
				.then(Commands.literal("resize").then(Commands.argument("w", IntegerArgumentType.integer(320)).then(Commands.argument("h", IntegerArgumentType.integer(240)).executes(c -> {
					Minecraft.getInstance().resize(IntegerArgumentType.getInteger(c, "w"), IntegerArgumentType.getInteger(c, "h"));
					return say(c, "Window resized");
				}))))
				.then(Commands.literal("key").then(Commands.argument("mapping", StringArgumentType.word()).executes(c -> {
					Minecraft mc = Minecraft.getInstance();
					String name = StringArgumentType.getString(c, "mapping");
					if (name.equals("key.escape")) {
						if (mc.gui.screen() != null && mc.gui.screen().shouldCloseOnEsc()) mc.gui.screen().onClose();
					} else if (KeyMapping.get(name) != null) KeyMapping.get(name).click();
					else return fail(c, "Unknown key mapping: " + name);
					return say(c, "Pressed " + name);
				})))
				.then(Commands.literal("cmd").then(Commands.argument("command", StringArgumentType.greedyString()).executes(c -> {
					Minecraft mc = Minecraft.getInstance();
					String line = StringArgumentType.getString(c, "command");
					line = line.startsWith("/") ? line.substring(1) : line;
					if (mc.getConnection() == null) return fail(c, "Client is not connected");
					if (mc.commands().getRoot().getChild(line.split(" ")[0]) != null) {
						try {
							mc.commands().execute(line, () -> mc);
						} catch (CommandSyntaxException e) {
							return fail(c, e.getMessage());
						}
						return say(c, "Client command run: " + line);
					}
					c.getSource().getServer().getCommands().performPrefixedCommand(new CommandSourceStack(mc.getConnection().player), line);
					return say(c, "Sent command: " + line);
				})))
				.then(Commands.literal("sounds").executes(c -> {
					List<String> playing = Minecraft.getInstance().getSoundManager().describe();
					if (playing.isEmpty()) return say(c, "No sounds playing");
					playing.forEach(line -> say(c, "sound " + line));
					return playing.size();
				})));
	}

	/** The drawn text equal to wanted that lies closest to the mouse. */
	private static DrawnText find(Minecraft mc, String wanted) {
		double mx = mc.mouseX(), my = mc.mouseY();
		return mc.texts().stream().filter(t -> t.text().strip().equals(wanted))
				.min(Comparator.comparingDouble(t -> Math.hypot(t.x() + t.width() / 2 - mx, t.y() + t.height() / 2 - my))).orElse(null);
	}

	private static int say(CommandContext<CommandSourceStack> c, String text) {
		c.getSource().sendSuccess(() -> Component.literal(text), false);
		return 1;
	}

	private static int fail(CommandContext<CommandSourceStack> c, String text) {
		c.getSource().sendFailure(Component.literal(text));
		return 0;
	}
}
