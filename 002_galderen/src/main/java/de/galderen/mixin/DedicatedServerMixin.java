/*
 * Replaces the result of getScaledTrackingDistance with whatever Tune.trackingDistance returns for
 * the vanilla value.
 */
package de.galderen.mixin;

import de.galderen.Tune;

import net.minecraft.server.dedicated.DedicatedServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The entity tracking distance comes from the server tune. */
@Mixin(DedicatedServer.class)
abstract class DedicatedServerMixin {

	@Inject(method = "getScaledTrackingDistance", at = @At("RETURN"), cancellable = true)
	private void hardcore$tracking(CallbackInfoReturnable<Integer> cir) {
		// Injected at RETURN so that the value vanilla has already computed is available as the
		// input to the tune.
		cir.setReturnValue(Tune.trackingDistance(cir.getReturnValue()));
	}
}
