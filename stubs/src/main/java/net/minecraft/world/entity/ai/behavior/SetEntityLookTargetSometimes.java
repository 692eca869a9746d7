// Stand-in for the game's SetEntityLookTargetSometimes (our own code, written from the project's callers): now and
// then looks for an entity of a type nearby; the stand-in has no head to turn, so nothing is kept.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.util.valueproviders.UniformInt;

public final class SetEntityLookTargetSometimes {
	public static BehaviorControl<LivingEntity> create(EntityType<?> type, float maxDist, UniformInt interval) {
		return new Behavior<LivingEntity>(Map.of()) {
		};
	}
}
