package de.galderen.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import de.galderen.Tune;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Die Pfeil-Lebenszeit kommt aus dem zentralen Server-Tune. Die Konstante sitzt in
 * {@code tickDespawn}; ist sie je entfernt, bleibt vanilla (require = 0).
 */
@Mixin(value = AbstractArrow.class, priority = 500)
abstract class AbstractArrowMixin {

	/**
	 * Only the literal 1200 in tickDespawn is replaced. Priority 500 applies this before
	 * default-priority mixins. Tune receives the vanilla value.
	 */
	@ModifyExpressionValue(method = "tickDespawn", at = @At(value = "CONSTANT", args = "intValue=1200"),
			require = 0)
	private int hardcore$lifetime(int vanilla) {
		return Tune.arrowLifetime(vanilla);
	}
}
