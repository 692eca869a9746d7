// Stand-in for the game's EntityType (our own code, written from the project's callers): how to make an entity and its size.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(BiFunction<EntityType<T>, Level, T> factory, float width, float height,
		Supplier<AttributeSupplier.Builder> attributes) {
	/** A new entity of this type, or null for a type that cannot be summoned. */
	public T create(Level level) {
		return factory == null ? null : factory.apply(this, level);
	}
}
