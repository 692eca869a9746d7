/*
 * Adds two behaviours to LivingEntity. canBeSeenAsEnemy returns false for entities the intro has
 * frozen. pushEntities calls doPush at most Tune.maxCollisions() times per run, counted in a
 * per-entity field that is reset at the method's start.
 */
package de.galderen.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import de.galderen.HardcoreMod;
import de.galderen.Tune;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Entity-Kollisionen kommen aus dem zentralen Server-Tune. */
@Mixin(LivingEntity.class)
abstract class LivingEntityMixin {

	/** Entities frozen by the intro cannot be seen as enemies. */
	@Inject(method = "canBeSeenAsEnemy", at = @At("HEAD"), cancellable = true)
	private void hardcore$frozen(CallbackInfoReturnable<Boolean> cir) {
		var mod = HardcoreMod.instance();
		// Without a mod instance, the vanilla check runs unchanged.
		if (mod != null && mod.intro().isFrozen((LivingEntity) (Object) this))
			cir.setReturnValue(false);
	}

	@Unique
	private int hardcore$pushes;

	@Inject(method = "pushEntities", at = @At("HEAD"))
	private void hardcore$resetPushes(CallbackInfo ci) {
		// The counter is an instance field that outlives each call. Without this reset it would
		// keep growing across ticks, and once it reached the limit the entity would never push
		// again.
		hardcore$pushes = 0;
	}

	@WrapWithCondition(method = "pushEntities",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;doPush(Lnet/minecraft/world/entity/Entity;)V"),
			require = 0)
	private boolean hardcore$limitPushes(LivingEntity self, Entity other) {
		int max = Tune.maxCollisions();
		// A limit of 0 or below means no limit. Otherwise the post-increment lets calls through
		// while the old count is below max: with max 3, counts 0, 1 and 2 pass and the fourth
		// doPush is skipped.
		return max <= 0 || hardcore$pushes++ < max;
	}
}
