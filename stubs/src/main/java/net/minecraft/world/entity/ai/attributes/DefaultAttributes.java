// Stand-in for the game's DefaultAttributes (our own code, written from the project's callers): each living type's
// attributes, built from its builder when the server starts (so new entities get them, loaded ones keep theirs).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	public static void build() {
		SUPPLIERS.clear();
		for (EntityType<?> type : EntityType.BY_ID.values()) if (type.attributes() != null) SUPPLIERS.put(type, type.attributes().get().build());
	}

	public static Map<Attribute, Double> getSupplier(EntityType<?> type) {
		AttributeSupplier supplier = SUPPLIERS.get(type);
		return supplier == null ? Map.of() : supplier.values();
	}
}
