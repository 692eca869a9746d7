// Stand-in for the game's ValueInput (our own code, written from the project's callers): reads save data from a JSON
// object; what is missing or unreadable comes back empty.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * In the game ValueInput is an interface over NBT, not a class over JSON.
 */
public class ValueInput {
	private final JsonObject json;

	public ValueInput(JsonObject json) {
		this.json = json;
	}

	public JsonObject json() { return json; }

	public <T> Optional<T> read(String key, Codec<T> codec) {
		try {
			return json.has(key) ? Optional.ofNullable(codec.fromJson(json.get(key))) : Optional.empty();
		} catch (RuntimeException e) {
			return Optional.empty();
		}
	}

	public Optional<Long> getLong(String key) {
		JsonElement e = json.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? Optional.of(e.getAsLong()) : Optional.empty();
	}

	public int getIntOr(String key, int fallback) {
		return getLong(key).map(Long::intValue).orElse(fallback);
	}

	public double getDoubleOr(String key, double fallback) {
		JsonElement e = json.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : fallback;
	}

	/**
	 * Any JSON primitive reads as text, so a stored 5 gives "5"; the game gives the fallback for a
	 * non-string value.
	 */
	public String getStringOr(String key, String fallback) {
		JsonElement e = json.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : fallback;
	}

	public Optional<ValueInput> child(String key) {
		JsonElement e = json.get(key);
		return e != null && e.isJsonObject() ? Optional.of(new ValueInput(e.getAsJsonObject())) : Optional.empty();
	}

	public List<ValueInput> childrenListOrEmpty(String key) {
		List<ValueInput> out = new ArrayList<>();
		JsonElement e = json.get(key);
		if (e != null && e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) if (c.isJsonObject()) out.add(new ValueInput(c.getAsJsonObject()));
		return out;
	}

	public <T> List<T> listOrEmpty(String key, Codec<T> codec) {
		List<T> out = new ArrayList<>();
		JsonElement e = json.get(key);
		if (e == null || !e.isJsonArray()) return out;
		for (JsonElement c : e.getAsJsonArray()) {
			try {
				out.add(codec.fromJson(c));
			} catch (RuntimeException ignored) {
				// an unreadable entry is left out
			}
		}
		return out;
	}
}
