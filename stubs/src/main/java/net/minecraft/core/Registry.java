// Stand-in for the game's Registry (our own code, written from the project's callers): ids to values.
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class Registry<T> {
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new LinkedHashMap<>();

	/**
	 * A repeated id silently replaces the old entry here; the game's registries refuse a duplicate
	 * key.
	 */
	public <V extends T> V register(Identifier id, V value) {
		byId.put(id, value);
		ids.put(value, id);
		return value;
	}

	public Optional<T> getOptional(Identifier id) {
		return Optional.ofNullable(byId.get(id));
	}

	public T getValue(Identifier id) {
		return byId.get(id);
	}

	public Identifier getKey(T value) {
		return ids.get(value);
	}

	/** Values stored as their id text. */
	public Codec<T> byNameCodec() {
		return Codec.of(v -> new JsonPrimitive(getKey(v).toString()), json -> {
			Identifier id = json != null && json.isJsonPrimitive() ? Identifier.tryParse(json.getAsString()) : null;
			T value = id == null ? null : byId.get(id);
			if (value == null) throw new IllegalArgumentException("Unknown registry key: " + json);
			return value;
		});
	}
}
