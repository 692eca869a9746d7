// Stand-in for Fabric API's AttachmentTarget (our own code, written from the project's callers): values attached
// to entities and block entities; the persistent ones go into the holder's save data and come back on load.
package net.fabricmc.fabric.api.attachment.v1;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public interface AttachmentTarget {
	<A> A getAttached(AttachmentType<A> type);

	<A> A setAttached(AttachmentType<A> type, A value);

	/** The storage entities and block entities extend. */
	abstract class Holder implements AttachmentTarget {
		private final Map<AttachmentType<?>, Object> attached = new LinkedHashMap<>();

		@Override
		@SuppressWarnings("unchecked")
		public <A> A getAttached(AttachmentType<A> type) {
			return (A) attached.get(type);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <A> A setAttached(AttachmentType<A> type, A value) {
			return (A) (value == null ? attached.remove(type) : attached.put(type, value));
		}

		/** The attachments (all persistent), by id. */
		@SuppressWarnings({"unchecked", "rawtypes"})
		public JsonObject saveAttachments() {
			JsonObject out = new JsonObject();
			attached.forEach((t, v) -> out.add(t.identifier().toString(), ((AttachmentType) t).persistenceCodec().toJson(v)));
			return out;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public void loadAttachments(JsonObject in) {
			for (String key : in.keySet()) {
				AttachmentType t = AttachmentRegistry.TYPES.get(Identifier.tryParse(key));
				if (t != null) attached.put(t, t.persistenceCodec().fromJson(in.get(key)));
			}
		}
	}
}
