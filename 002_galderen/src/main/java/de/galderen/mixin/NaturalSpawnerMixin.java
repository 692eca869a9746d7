/*
 * Cancels NaturalSpawner.spawnForChunk before it does any work whenever Tune.skipSpawning says so
 * for the level's game time. Natural mob spawning then runs only on the ticks the server tune lets
 * through.
 */
package de.galderen.mixin;

import de.galderen.Tune;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Der Spawn-Takt kommt aus dem zentralen Server-Tune: ausgelassene Ticks suchen keine neuen Mobs. */
@Mixin(NaturalSpawner.class)
abstract class NaturalSpawnerMixin {

	/**
	 * The decision depends only on level.getGameTime(), so in one tick every chunk of a level
	 * either skips or spawns alike. A skipped tick does no search for spawn spots.
	 */
	@Inject(method = "spawnForChunk", at = @At("HEAD"), cancellable = true)
	private static void hardcore$interval(ServerLevel level, LevelChunk chunk, NaturalSpawner.SpawnState state, List<MobCategory> categories,
			CallbackInfo ci) {
		if (Tune.skipSpawning(level.getGameTime()))
			ci.cancel();
	}
}
