// Stand-in for the game's ValueOutput (our own code, written from the project's callers): writes save data into a
// JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * In the game ValueOutput is an interface writing NBT, not a class over JSON.
 */
public class ValueOutput {
	private final JsonObject json;

	public ValueOutput(JsonObject json) {
		this.json = json;
	}

	public JsonObject json() { return json; }

	public void putLong(String key, long v) { json.addProperty(key, v); }
	public void putInt(String key, int v) { json.addProperty(key, v); }
	public void putDouble(String key, double v) { json.addProperty(key, v); }
	public void putString(String key, String v) { json.addProperty(key, v); }

	public <T> void store(String key, Codec<T> codec, T value) {
		json.add(key, codec.toJson(value));
	}

	public ValueOutput child(String key) {
		JsonObject o = new JsonObject();
		json.add(key, o);
		return new ValueOutput(o);
	}

	public ValueOutputList childrenList(String key) {
		JsonArray a = new JsonArray();
		json.add(key, a);
		return () -> {
			JsonObject o = new JsonObject();
			a.add(o);
			return new ValueOutput(o);
		};
	}

	public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
		JsonArray a = new JsonArray();
		json.add(key, a);
		return v -> a.add(codec.toJson(v));
	}

	public interface ValueOutputList {
		ValueOutput addChild();
	}

	public interface TypedOutputList<T> {
		void add(T value);
	}
}
