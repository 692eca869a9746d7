package de.galderen.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import de.galderen.Tune;

import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Der Trichter-Takt kommt aus dem zentralen Server-Tune. Beide Transfer-Methoden
 * setzen ihre Abkühlung über die Konstante 8 (Vanilla); fehlt sie, bleibt Vanilla
 * (require = 0).
 */
@Mixin(value = HopperBlockEntity.class, priority = 500)
abstract class HopperBlockEntityMixin {

	/**
	 * Static because the target method is static. Without a constant 8 the injection is skipped
	 * and vanilla timing stays.
	 */
	@ModifyExpressionValue(method = "tryMoveItems", at = @At(value = "CONSTANT", args = "intValue=8"),
			require = 0)
	private static int hardcore$cooldown(int vanilla) {
		return Tune.hopperCooldown(vanilla);
	}

	/**
	 * Same Tune value as tryMoveItems, so the cooldown after pushing and after receiving stays
	 * equal.
	 */
	@ModifyExpressionValue(method = "tryMoveInItem", at = @At(value = "CONSTANT", args = "intValue=8"),
			require = 0)
	private static int hardcore$cooldownReceived(int vanilla) {
		return Tune.hopperCooldown(vanilla);
	}
}
