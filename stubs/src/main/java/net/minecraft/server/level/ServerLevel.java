// Stand-in for the game's ServerLevel (our own code, written from the project's callers): a level of the server;
// entities joining it fire Fabric's ENTITY_LOAD; natural spawning runs each tick; particles are printed; blocks, block
// entities and entities are saved/loaded as world/<dimension>.json.
package net.minecraft.server.level;

import com.google.gson.GsonBuilder;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds a server level that stores each dimension as one pretty-printed JSON file with the game
 * time, every block with its block entity data and attachments, and every entity, where the game
 * writes NBT region files; loading skips states that fail to parse and unknown entity types.
 */
public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }
	public ServerChunkCache getChunkSource() { return chunkSource; }

	@Override
	public void addEntity(Entity e) {
		super.addEntity(e);
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(e, this);
	}

	@Override
	public void tick() {
		// The game spawns chunk by chunk around its players; the stand-in runs one pass a tick, in the first player's chunk.
		List<Player> players = getAllEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
		if (!players.isEmpty()) NaturalSpawner.spawnForChunk(this, getChunkAt(players.get(0).blockPosition()),
				new NaturalSpawner.SpawnState(players), List.of(MobCategory.values()));
		super.tick();
	}

	/** Prints the particles, as a client nearby would see them. */
	public int sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		System.out.printf("Particles %s x%d at %.2f %.2f %.2f%n", type.id(), count, x, y, z);
		return count;
	}

	private Path file(Path worldDir) {
		return worldDir.resolve(dimension().identifier().getPath() + ".json");
	}

	public void save(Path worldDir) {
		JsonObject root = new JsonObject();
		root.addProperty("time", gameTime);
		JsonArray blocks = new JsonArray();
		for (LevelChunk chunk : chunks()) {
			for (Map.Entry<BlockPos, BlockState> e : chunk.getStates().entrySet()) {
				ValueOutput out = new ValueOutput(new JsonObject());
				out.putLong("pos", e.getKey().asLong());
				out.putString("state", e.getValue().toString());
				BlockEntity be = chunk.getBlockEntities().get(e.getKey());
				if (be != null) {
					ValueOutput data = out.child("data");
					be.saveAdditional(data);
					data.json().add("attachments", be.saveAttachments());
				}
				blocks.add(out.json());
			}
		}
		root.add("blocks", blocks);
		JsonArray list = new JsonArray();
		for (Entity e : getAllEntities()) {
			ValueOutput out = new ValueOutput(new JsonObject());
			e.save(out);
			list.add(out.json());
		}
		root.add("entities", list);
		try {
			Files.createDirectories(worldDir);
			Files.writeString(file(worldDir), new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(root));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void load(Path worldDir) {
		if (!Files.exists(file(worldDir))) return;
		JsonObject root;
		try {
			root = JsonParser.parseString(Files.readString(file(worldDir))).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ValueInput in = new ValueInput(root);
		gameTime = in.getLong("time").orElse(0L);
		for (ValueInput b : in.childrenListOrEmpty("blocks")) {
			BlockPos pos = BlockPos.of(b.getLong("pos").orElse(0L));
			BlockState state = BlockState.parse(b.getStringOr("state", ""));
			if (state == null) continue;
			setBlock(pos, state, 3);
			BlockEntity be = getBlockEntity(pos);
			if (be != null) b.child("data").ifPresent(data -> {
				be.loadAdditional(data);
				data.child("attachments").ifPresent(a -> be.loadAttachments(a.json()));
			});
		}
		for (ValueInput e : in.childrenListOrEmpty("entities")) {
			Identifier id = Identifier.tryParse(e.getStringOr("id", ""));
			EntityType<?> type = id == null ? null : EntityType.BY_ID.get(id.getPath());
			Entity entity = type == null ? null : type.create(this);
			if (entity == null) continue;
			entity.load(e);
			addFreshEntity(entity);
		}
	}
}
