// Stand-in for the game's CopperGolemAi (our own code, written from the project's callers): the golem's idle activity,
// carrying items between containers, looking at players and strolling while it waits.
package net.minecraft.world.entity.animal.golem;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.ActivityData;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.DoNothing;
import net.minecraft.world.entity.ai.behavior.RandomStroll;
import net.minecraft.world.entity.ai.behavior.RunOne;
import net.minecraft.world.entity.ai.behavior.SetEntityLookTargetSometimes;
import net.minecraft.world.entity.ai.behavior.TransportItemsBetweenContainers;
import net.minecraft.world.entity.ai.behavior.TransportItemsBetweenContainers.ContainerInteractionState;
import net.minecraft.world.entity.ai.behavior.TransportItemsBetweenContainers.OnTargetReachedInteraction;
import net.minecraft.world.entity.ai.behavior.TransportItemsBetweenContainers.TransportItemTarget;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CopperGolemAi {
	private static final Predicate<BlockState> TRANSPORT_ITEM_SOURCE_BLOCK = state -> state.is(BlockTags.COPPER_CHESTS);
	private static final Predicate<BlockState> TRANSPORT_ITEM_DESTINATION_BLOCK = state -> state.is(Blocks.CHEST) || state.is(Blocks.TRAPPED_CHEST);

	public static void makeBrain(Brain<CopperGolem> brain) {
		// Adds only the idle activity; the game's makeBrain also sets up a core activity and makes
		// idle the default.
		brain.addActivity(initIdleActivity());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static ActivityData<CopperGolem> initIdleActivity() {
		return ActivityData.create(Activity.IDLE, ImmutableList.of(
				Pair.of(0, new TransportItemsBetweenContainers(1.0F, TRANSPORT_ITEM_SOURCE_BLOCK, TRANSPORT_ITEM_DESTINATION_BLOCK, 32, 8,
						getTargetReachedInteractions(), onTravelling(), shouldQueueForTarget())),
				Pair.of(1, SetEntityLookTargetSometimes.create(EntityTypes.PLAYER, 6.0F, UniformInt.of(40, 80))),
				Pair.of(2, new RunOne(ImmutableMap.of(MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT),
						ImmutableList.of(Pair.of(RandomStroll.stroll(1.0F, 2, 2), 1), Pair.of(new DoNothing(30, 60), 1))))));
	}

	private static Predicate<TransportItemTarget> shouldQueueForTarget() {
		// Never queues here; the game's golem waits when another entity already has the target
		// chest open.
		return target -> false;
	}

	private static Consumer<PathfinderMob> onTravelling() {
		return mob -> {
			if (mob instanceof CopperGolem golem) {
				golem.clearOpenedChestPos();
				golem.setState(CopperGolemState.IDLE);
			}
		};
	}

	private static Map<ContainerInteractionState, OnTargetReachedInteraction> getTargetReachedInteractions() {
		return Map.of(ContainerInteractionState.PICKUP_ITEM, onReachedTargetInteraction(CopperGolemState.GETTING_ITEM, SoundEvents.COPPER_GOLEM_ITEM_GET),
				ContainerInteractionState.PICKUP_NO_ITEM, onReachedTargetInteraction(CopperGolemState.GETTING_NO_ITEM, SoundEvents.COPPER_GOLEM_ITEM_NO_GET),
				ContainerInteractionState.PLACE_ITEM, onReachedTargetInteraction(CopperGolemState.DROPPING_ITEM, SoundEvents.COPPER_GOLEM_ITEM_DROP),
				ContainerInteractionState.PLACE_NO_ITEM, onReachedTargetInteraction(CopperGolemState.DROPPING_NO_ITEM, SoundEvents.COPPER_GOLEM_ITEM_NO_DROP));
	}

	/** Opens the container on arrival, shows the golem's state and plays the sound. */
	private static OnTargetReachedInteraction onReachedTargetInteraction(CopperGolemState state, SoundEvent sound) {
		return (mob, target, ticks) -> {
			if (!(mob instanceof CopperGolem golem)) return;
			if (ticks == 1) {
				target.container().startOpen(golem);
				golem.setOpenedChestPos(target.pos());
				golem.setState(state);
			}
			if (ticks == 9 && sound != null) golem.playSound(sound);
			if (ticks == 60) {
				target.container().stopOpen(golem);
				golem.clearOpenedChestPos();
			}
		};
	}
}
