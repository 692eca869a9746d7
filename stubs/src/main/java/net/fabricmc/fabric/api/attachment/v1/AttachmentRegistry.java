// Stand-in for Fabric API's AttachmentRegistry (our own code, written from the project's callers).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
	static final Map<Identifier, AttachmentType<?>> TYPES = new LinkedHashMap<>();

	public static <A> AttachmentType<A> createPersistent(Identifier id, Codec<A> codec) {
		AttachmentType<A> type = new AttachmentType<>(id, codec);
		TYPES.put(id, type);
		return type;
	}
}
