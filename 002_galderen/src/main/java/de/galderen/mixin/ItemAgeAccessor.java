/*
 * Mixin accessor interface that reads and writes ItemEntity's private age field; an ItemEntity is
 * cast to this interface to use it.
 */
package de.galderen.mixin;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes ItemEntity's private age field. */
@Mixin(ItemEntity.class)
public interface ItemAgeAccessor {

	@Accessor("age")
	int hardcore$getAge();

	@Accessor("age")
	void hardcore$setAge(int age);
}
