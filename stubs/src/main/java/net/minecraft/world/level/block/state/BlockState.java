// Stand-in for the game's BlockState (our own code, written from the project's callers): a block with its property
// values; written "minecraft:chest[facing=north,type=left]".
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
	private final Block block;
	private final Map<EnumProperty<?>, Enum<?>> values;

	public BlockState(Block block, Map<EnumProperty<?>, Enum<?>> values) {
		this.block = block;
		this.values = values;
	}

	public Block getBlock() { return block; }
	public boolean is(Block b) { return block == b; }
	public boolean is(TagKey<Block> tag) { return block.tags().contains(tag); }
	public boolean hasProperty(EnumProperty<?> p) { return values.containsKey(p); }

	public <T extends Enum<T>> T getValue(EnumProperty<T> p) {
		Enum<?> v = values.get(p);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + p.name() + " as it does not exist in " + block);
		return p.type().cast(v);
	}

	/**
	 * Adds the property even if the block lacks it and builds a fresh state, where the game throws
	 * for a missing property and returns a cached state.
	 */
	public <T extends Enum<T>> BlockState setValue(EnumProperty<T> p, T value) {
		Map<EnumProperty<?>, Enum<?>> copy = new LinkedHashMap<>(values);
		copy.put(p, value);
		return new BlockState(block, copy);
	}

	/**
	 * Gives one shape per block whatever the state, unlike the game.
	 */
	public VoxelShape getCollisionShape(Level level, BlockPos pos) {
		return block.shape();
	}

	/** Parses "chest", "minecraft:chest[type=left]"; null when unknown. */
	public static BlockState parse(String text) {
		int b = text.indexOf('[');
		Identifier id = Identifier.tryParse(b < 0 ? text : text.substring(0, b));
		Block block = id == null ? null : BuiltInRegistries.BLOCK.getValue(id);
		if (block == null) return null;
		BlockState state = block.defaultBlockState();
		if (b >= 0) {
			for (String kv : text.substring(b + 1, text.length() - 1).split(",")) {
				String[] parts = kv.split("=");
				for (EnumProperty<?> p : state.values.keySet()) if (p.name().equals(parts[0])) state = state.with(p, parts[1]);
			}
		}
		return state;
	}

	/** This state with a property set from its text, or unchanged when the text is no value of it. */
	public <T extends Enum<T>> BlockState with(EnumProperty<T> p, String text) {
		T v = p.parse(text);
		return v == null || !hasProperty(p) ? this : setValue(p, v);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockState s && s.block == block && s.values.equals(values);
	}

	@Override
	public int hashCode() {
		return Objects.hash(block, values);
	}

	/**
	 * Writes minecraft:chest[...], where the game writes Block{minecraft:chest}[...].
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
		if (!values.isEmpty()) {
			StringBuilder props = new StringBuilder();
			values.forEach((p, v) -> props.append(props.isEmpty() ? "" : ",").append(p.name()).append('=').append(v.name().toLowerCase(Locale.ROOT)));
			sb.append('[').append(props).append(']');
		}
		return sb.toString();
	}
}
