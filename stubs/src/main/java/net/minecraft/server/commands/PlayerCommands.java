// Stand-in for the game's player-facing console commands (host controls of DESIGN.md; our own code): `op`, `kill`,
// `ping`, and `player <name> ...`: what a connected player does (join, leave, run, place, use, break, ...).
package net.minecraft.server.commands;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Registers op, kill, ping and a player command whose space-split actions act on a player's state
 * directly, without the client packets through which the game learns of such actions.
 */
public final class PlayerCommands {
	public static void register(CommandDispatcher<CommandSourceStack> d) {
		d.register(Commands.literal("op").requires(Commands.hasPermission(3)).then(Commands.argument("name", word()).executes(c -> {
			c.getSource().getServer().getPlayerList().op(getString(c, "name"));
			say(c.getSource(), "Made " + getString(c, "name") + " a server operator");
			return 1;
		})));
		d.register(Commands.literal("kill").requires(Commands.hasPermission(2)).then(Commands.argument("name", word()).executes(c -> {
			ServerPlayer p = player(c.getSource(), getString(c, "name"));
			boolean died = p.hurt(new DamageSource("genericKill"), Float.MAX_VALUE);
			say(c.getSource(), died ? "Killed " + p.getPlainTextName() : p.getPlainTextName() + " took no damage");
			return 1;
		})));
		d.register(Commands.literal("ping").executes(c -> {
			ServerStatus s = c.getSource().getServer().getStatus();
			for (String line : s.description().getString().split("\n")) say(c.getSource(), "MOTD: " + line);
			say(c.getSource(), "MOTD styled: " + styled(s.description()));
			say(c.getSource(), "Players: " + s.players().online() + "/" + s.players().max() + " | Version: " + s.version().name());
			return 1;
		}));
		d.register(Commands.literal("player").requires(Commands.hasPermission(4)).then(Commands.argument("name", word())
				.then(Commands.argument("action", greedyString()).executes(c -> {
					run(c.getSource(), getString(c, "name"), getString(c, "action").split(" "));
					return 1;
				}))));
	}

	private static void run(CommandSourceStack src, String name, String[] a) {
		MinecraftServer server = src.getServer();
		if (a[0].equals("join")) {
			Connection.Recorder client = new Connection.Recorder(!(a.length > 1 && a[1].equals("nomod")));
			// Joining builds an in-process recorded connection and places the player at once,
			// skipping the login steps the game runs before it places a player.
			server.getPlayerList().placeNewPlayer(new Connection(client), name);
			return;
		}
		ServerPlayer p = player(src, name);
		switch (a[0]) {
			case "leave" -> p.connection.disconnect(Component.literal("Disconnected"));
			case "run" -> {
				int from = p.messages.size();
				server.getCommands().performPrefixedCommand(new CommandSourceStack(p), String.join(" ", List.of(a).subList(1, a.length)));
				for (String m : List.copyOf(p.messages.subList(from, p.messages.size()))) say(src, "[" + name + "] " + m);
			}
			case "place" -> say(src, "place: " + p.gameMode.useItemOn(p, p.level(), new ItemStack(item(a[1])), InteractionHand.MAIN_HAND,
					new BlockHitResult(new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])))));
			case "open" -> {
				Container c = (Container) p.level().getBlockEntity(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
				// The menu is set directly, without the container screen that the game's openMenu
				// sends to the client.
				p.containerMenu = new AbstractContainerMenu(c);
			}
			case "use" -> { // right-click an entity, sneaking with "sneak"
				Entity e = p.level().getEntity(Integer.parseInt(a[1]));
				p.setShiftKeyDown(a.length > 2 && a[2].equals("sneak"));
				say(src, "use: " + (e instanceof Mob mob ? mob.interact(p, InteractionHand.MAIN_HAND) : InteractionResult.PASS));
				p.setShiftKeyDown(false);
			}
			case "break" -> {
				BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
				BlockState state = p.level().getBlockState(pos);
				BlockEntity be = p.level().getBlockEntity(pos);
				// The block is removed and only Fabric's AFTER event fires, while the game's
				// breaking first fires BEFORE, which can cancel the break, and may drop items.
				p.level().removeBlock(pos, false);
				PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(p.level(), p, pos, state, be);
				say(src, "break: " + state);
			}
			case "move" -> p.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
			case "give" -> {
				ItemStack stack = new ItemStack(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
				String slot = a[1];
				if (slot.equals("cursor")) p.containerMenu.setCarried(stack);
				else if (slot.equals("invcursor")) p.inventoryMenu.setCarried(stack);
				else if (slot.startsWith("craft")) p.inventoryMenu.getCraftSlots().setItem(Integer.parseInt(slot.substring(5)), stack);
				else if (slot.startsWith("ender")) p.getEnderChestInventory().setItem(Integer.parseInt(slot.substring(5)), stack);
				else p.getInventory().setItem(Integer.parseInt(slot), stack);
			}
			case "xp" -> {
				p.setExperienceLevels(Integer.parseInt(a[1]));
				p.setExperiencePoints(Integer.parseInt(a[1]) * 7);
				p.totalExperience = Integer.parseInt(a[1]) * 7;
			}
			case "spawnpoint" -> p.setRespawnPosition(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), false);
			case "respawn" -> {
				BlockPos at = p.getRespawnPosition();
				// Respawning keeps the same player object and only restores health and position,
				// where the game replaces the player with a new entity.
				p.setHealth(20);
				p.setPos(at == null ? 0.5 : at.getX() + 0.5, at == null ? 0 : at.getY(), at == null ? 0.5 : at.getZ() + 0.5);
			}
			case "food" -> p.getFoodData().setFoodLevel(Integer.parseInt(a[1]));
			case "hurt" -> say(src, "hurt: " + p.hurt(new DamageSource("generic"), Float.parseFloat(a[1])) + " health " + p.getHealth());
			case "info" -> say(src, String.format(Locale.ROOT, "%s at %.2f %.2f %.2f in %s | food %d | xp %d/%d/%d | spawn %s | health %.1f | enemy %s",
					name, p.getX(), p.getY(), p.getZ(), p.level().dimension().identifier(), p.getFoodData().getFoodLevel(),
					p.experienceLevel, p.experiencePoints, p.totalExperience, p.getRespawnPosition(), p.getHealth(), p.canBeSeenAsEnemy())
					+ " | inventory " + p.getInventory() + " | ender " + p.getEnderChestInventory() + " | craft " + p.inventoryMenu.getCraftSlots()
					+ " | carried " + p.containerMenu.getCarried() + "/" + p.inventoryMenu.getCarried());
			case "inbox" -> {
				List<String> out = new ArrayList<>();
				synchronized (p.messages) {
					p.messages.forEach(m -> out.add("msg: " + m));
					p.messages.clear();
				}
				if (p.connection.getConnection().client() instanceof Connection.Recorder r) {
					synchronized (r) {
						r.received.forEach(x -> out.add("payload: " + x));
						r.received.clear();
					}
				}
				out.forEach(l -> say(src, l));
			}
			case "send" -> p.connection.getConnection().sendToServer(Identifier.tryParse(a[1]), bytes(a));
			case "tracked" -> {
				// One range is used for every entity type, while the game's tracking range depends
				// on each entity's type.
				int range = Math.min(((net.minecraft.server.dedicated.DedicatedServer) server).getScaledTrackingDistance(128),
						server.getPlayerList().getViewDistance() * 16);
				long n = p.level().getAllEntities().stream().filter(e -> e != p && e.distanceToSqr(p) <= (double) range * range).count();
				say(src, "tracked: " + n + " entities within " + range + " blocks");
			}
			default -> say(src, "Unknown player action " + a[0]);
		}
	}

	/** Payload bytes from typed values: v:<varint> i:<int> f:<float> b:<boolean> s:<string>. */
	private static byte[] bytes(String[] a) {
		RegistryFriendlyByteBuf b = new RegistryFriendlyByteBuf();
		for (int i = 2; i < a.length; i++) {
			String v = a[i].substring(2);
			switch (a[i].charAt(0)) {
				case 'v' -> b.writeVarInt(Integer.parseInt(v));
				case 'i' -> b.writeInt(Integer.parseInt(v));
				case 'f' -> b.writeFloat(Float.parseFloat(v));
				case 'b' -> b.writeBoolean(Boolean.parseBoolean(v));
				default -> b.writeUtf(v);
			}
		}
		return b.toByteArray();
	}

	private static String styled(Component c) {
		StringBuilder sb = new StringBuilder();
		if (!c.text().isEmpty()) {
			var s = c.getStyle();
			sb.append('{').append(s.color() == null ? "-" : String.format("#%06X", s.color())).append(s.bold() ? ",bold" : "").append('}').append(c.text());
		}
		for (Component sib : c.getSiblings()) sb.append(styled(sib));
		return sb.toString();
	}

	private static ServerPlayer player(CommandSourceStack src, String name) {
		ServerPlayer p = src.getServer().getPlayerList().getPlayerByName(name);
		if (p == null) throw new IllegalArgumentException("No player " + name + " is online");
		return p;
	}

	private static Item item(String id) {
		return BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
	}

	private static void say(CommandSourceStack src, String text) {
		src.sendSystemMessage(Component.literal(text));
	}
}
