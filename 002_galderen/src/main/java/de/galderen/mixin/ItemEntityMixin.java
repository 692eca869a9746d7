/*
 * Swaps the 0.5 constant in ItemEntity.mergeWithNeighbours for what Tune.mergeRadius returns, so
 * the reach for merging equal items follows the tune.
 */
package de.galderen.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import de.galderen.Tune;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Der Sammelradius gleicher Items kommt aus dem zentralen Server-Tune. */
@Mixin(ItemEntity.class)
abstract class ItemEntityMixin {

	/**
	 * Tune gets the vanilla value, so it has that value to fall back on.
	 */
	@ModifyExpressionValue(method = "mergeWithNeighbours", at = @At(value = "CONSTANT", args = "doubleValue=0.5"))
	private double hardcore$mergeRadius(double vanilla) {
		return Tune.mergeRadius(vanilla);
	}
}
