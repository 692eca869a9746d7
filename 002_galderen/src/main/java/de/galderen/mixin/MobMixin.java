/*
 * Cancels Mob.serverAiStep at its start whenever Tune.skipAi returns true for that mob. That
 * tick's AI step is then skipped entirely; otherwise it runs as in vanilla.
 */
package de.galderen.mixin;

import de.galderen.Tune;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Der Server-Tune kann den KI-Schritt einzelner Mobs überspringen. */
@Mixin(Mob.class)
abstract class MobMixin {

	@Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
	private void hardcore$throttle(CallbackInfo ci) {
		if (Tune.skipAi((Mob) (Object) this))
			ci.cancel();
	}
}
