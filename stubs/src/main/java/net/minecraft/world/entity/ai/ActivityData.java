// Stand-in for the game's ActivityData (our own code, written from the project's callers): an activity's behaviours
// with their priorities.
package net.minecraft.world.entity.ai;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.schedule.Activity;

public record ActivityData<E extends LivingEntity>(Activity activity,
		ImmutableList<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> behaviors) {
	public static <E extends LivingEntity> ActivityData<E> create(Activity activity,
			ImmutableList<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> behaviors) {
		return new ActivityData<>(activity, behaviors);
	}
}
