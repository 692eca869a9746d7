// Stand-in for the game's world commands (host controls of DESIGN.md): setblock, summon, item, data block/entity.
package net.minecraft.server.commands;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Optional;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Registers setblock, summon, item and data with plain word arguments in place of the game's block
 * state, selector, slot and NBT syntax; each handler reads its optional words through arg and
 * count, which give null and 1 when a shorter branch of the command ran.
 */
public final class WorldCommands {
	/** A word that may hold ':' (ids like minecraft:chest). */
	private static final ArgumentType<String> TOKEN = reader -> {
		int start = reader.getCursor();
		String token = reader.readToken();
		if (token.isEmpty()) throw reader.error("Expected a value", start);
		return token;
	};

	private static RequiredArgumentBuilder<CommandSourceStack, Integer> xyz(com.mojang.brigadier.builder.ArgumentBuilder<CommandSourceStack, ?> rest) {
		return Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer())
				.then(Commands.argument("z", IntegerArgumentType.integer()).then(rest)));
	}

	private static BlockPos pos(CommandContext<CommandSourceStack> c) {
		return new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
	}

	private static String arg(CommandContext<CommandSourceStack> c, String name) {
		try {
			return c.getArgument(name, String.class);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static int count(CommandContext<CommandSourceStack> c) {
		try {
			return IntegerArgumentType.getInteger(c, "count");
		} catch (IllegalArgumentException e) {
			return 1;
		}
	}

	private static void reply(CommandContext<CommandSourceStack> c, String text) {
		c.getSource().sendSuccess(() -> Component.literal(text), false);
	}

	private static CommandSyntaxException error(String text) {
		return new CommandSyntaxException(text);
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("setblock").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(xyz(Commands.argument("block", TOKEN).executes(WorldCommands::setblock)
						.then(Commands.argument("opt1", TOKEN).executes(WorldCommands::setblock)
								.then(Commands.argument("opt2", TOKEN).executes(WorldCommands::setblock))))));
		dispatcher.register(Commands.literal("summon").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.argument("entity", TOKEN).then(Commands.argument("x", DoubleArgumentType.doubleArg())
						.then(Commands.argument("y", DoubleArgumentType.doubleArg()).then(Commands.argument("z", DoubleArgumentType.doubleArg())
								.executes(WorldCommands::summon).then(Commands.argument("item", TOKEN).executes(WorldCommands::summon)
										.then(Commands.argument("count", IntegerArgumentType.integer(1)).executes(WorldCommands::summon))))))));
		dispatcher.register(Commands.literal("item").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(xyz(Commands.argument("slot", IntegerArgumentType.integer(0)).then(Commands.argument("item", TOKEN).executes(WorldCommands::item)
						.then(Commands.argument("count", IntegerArgumentType.integer(0)).executes(WorldCommands::item)
								.then(Commands.argument("potion", TOKEN).executes(WorldCommands::item)))))));
		dispatcher.register(Commands.literal("data").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("block").then(Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer())
						.then(Commands.argument("z", IntegerArgumentType.integer()).executes(WorldCommands::dataBlock)))))
				.then(Commands.literal("entity").then(Commands.argument("id", TOKEN).executes(WorldCommands::dataEntity))));
	}

	/** setblock x y z block [left|right|single] [north|south|east|west] (the two words in any order). */
	private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		BlockState state = BlockState.parse(arg(c, "block"));
		if (state == null) throw error("Unknown block type '" + arg(c, "block") + "'");
		for (String opt : new String[] {arg(c, "opt1"), arg(c, "opt2")}) {
			// Each extra word is applied as both the chest type and the facing, in place of the
			// game's bracketed state syntax such as chest[type=left].
			if (opt != null) state = state.with(ChestBlock.TYPE, opt).with(ChestBlock.FACING, opt);
		}
		BlockPos pos = pos(c);
		c.getSource().getLevel().setBlock(pos, state, 3);
		reply(c, "Changed the block at " + pos + " to " + state);
		return 1;
	}

	private static int summon(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		Identifier id = Identifier.tryParse(arg(c, "entity"));
		EntityType<?> type = id == null ? null : EntityType.BY_ID.get(id.getPath());
		ServerLevel level = c.getSource().getLevel();
		Entity entity = type == null ? null : type.create(level);
		if (entity == null) throw error("Unable to summon entity '" + arg(c, "entity") + "'");
		entity.setPos(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z"));
		// An item drop takes its stack from the item and count words, defaulting to one stone,
		// where the game reads it from the summon NBT.
		if (entity instanceof ItemEntity drop) {
			Identifier itemId = Identifier.tryParse(arg(c, "item") == null ? "stone" : arg(c, "item"));
			Item item = itemId == null ? null : BuiltInRegistries.ITEM.getValue(itemId);
			if (item == null) throw error("Unknown item '" + arg(c, "item") + "'");
			drop.setItem(new ItemStack(item, count(c)));
		}
		level.addFreshEntity(entity);
		reply(c, "Summoned " + entity);
		// Returns the new entity's id, where the game's summon returns 1.
		return entity.getId();
	}

	/** item x y z slot item [count] [potion|none]: puts a stack into a container's slot (count 0 empties it). */
	private static int item(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		BlockPos pos = pos(c);
		if (!(c.getSource().getLevel().getBlockEntity(pos) instanceof Container container)) throw error("Target block is not a container");
		int slot = IntegerArgumentType.getInteger(c, "slot");
		if (slot >= container.getContainerSize()) throw error("Slot " + slot + " does not exist");
		Identifier id = Identifier.tryParse(arg(c, "item"));
		Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
		if (item == null) throw error("Unknown item '" + arg(c, "item") + "'");
		ItemStack stack = new ItemStack(item, count(c));
		String potion = arg(c, "potion");
		if (potion != null || item.toString().contains("potion") || item.toString().equals("tipped_arrow")) {
			// "none": contents without a base potion, as a potion of custom effects only has them
			PotionContents contents = "none".equals(potion) ? new PotionContents(Optional.empty()) : PotionContents.of(potion == null ? "water" : potion);
			if (contents == null) throw error("Unknown potion '" + potion + "'");
			stack.set(DataComponents.POTION_CONTENTS, contents);
		}
		container.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
		container.setChanged();
		reply(c, "Slot " + slot + " at " + pos + " holds " + stack);
		return 1;
	}

	/** data block x y z: the block state, then the block entity's data. */
	private static int dataBlock(CommandContext<CommandSourceStack> c) {
		BlockPos pos = pos(c);
		ServerLevel level = c.getSource().getLevel();
		reply(c, level.getBlockState(pos).toString());
		BlockEntity be = level.getBlockEntity(pos);
		if (be != null) {
			ValueOutput out = new ValueOutput(new JsonObject());
			be.saveAdditional(out);
			// Adds an open count of viewers that the game's data output does not have.
			if (be instanceof Container container) out.putInt("open", container.getEntitiesWithContainerOpen().size());
			reply(c, out.json().toString());
		}
		return 1;
	}

	/** data entity <id|type>: the save data of the entity with that id, or of every entity of that type. */
	private static int dataEntity(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		String key = arg(c, "id");
		int n = 0;
		for (ServerLevel level : c.getSource().getServer().getAllLevels()) {
			for (Entity e : level.getAllEntities()) {
				// Matches either the numeric runtime id or the type's string, instead of the
				// game's entity selector.
				if (!key.equals(String.valueOf(e.getId())) && !key.equals(e.getType().toString())) continue;
				ValueOutput out = new ValueOutput(new JsonObject());
				e.save(out);
				// EntityId and the Brain description are added to every entity's output, while the
				// game's entity data has no EntityId field.
				out.putInt("EntityId", e.getId());
				out.putString("Dimension", level.dimension().identifier().toString());
				if (e instanceof LivingEntity living) {
					ValueOutput brain = out.child("Brain");
					living.getBrain().describe().forEach(brain::putString);
				}
				reply(c, out.json().toString());
				n++;
			}
		}
		if (n == 0) throw error("No entity was found");
		return n;
	}
}
