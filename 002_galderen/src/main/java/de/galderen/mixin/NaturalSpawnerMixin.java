package de.galderen.mixin;

import de.galderen.Tune;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.NaturalSpawner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Der Spawn-Takt kommt aus dem zentralen Server-Tune: ausgelassene Ticks suchen keine neuen Mobs. */
@Mixin(NaturalSpawner.class)
abstract class NaturalSpawnerMixin {

	@Inject(method = "spawnForTick", at = @At("HEAD"), cancellable = true)
	private static void hardcore$interval(ServerLevel level, CallbackInfo ci) {
		if (Tune.skipSpawning(level.getGameTime()))
			ci.cancel();
	}
}
