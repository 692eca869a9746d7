/*
 * Sends three MobCategory values through Tune: the per-chunk mob cap, the despawn distance and the
 * no-despawn distance. Each hook runs at RETURN and passes vanilla's computed value; only the cap
 * also receives the category itself.
 */
package de.galderen.mixin;

import de.galderen.Tune;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobCategory.class)
abstract class MobCategoryMixin {

	@Inject(method = "getMaxInstancesPerChunk", at = @At("RETURN"), cancellable = true)
	private void hardcore$cap(CallbackInfoReturnable<Integer> cir) {
		// The cast reaches the enum constant this hook is merged into, so each category can be
		// capped separately.
		cir.setReturnValue(Tune.mobCap((MobCategory) (Object) this, cir.getReturnValue()));
	}

	@Inject(method = "getDespawnDistance", at = @At("RETURN"), cancellable = true)
	private void hardcore$despawn(CallbackInfoReturnable<Integer> cir) {
		cir.setReturnValue(Tune.despawnDistance(cir.getReturnValue()));
	}

	@Inject(method = "getNoDespawnDistance", at = @At("RETURN"), cancellable = true)
	private void hardcore$noDespawn(CallbackInfoReturnable<Integer> cir) {
		cir.setReturnValue(Tune.noDespawnDistance(cir.getReturnValue()));
	}
}
