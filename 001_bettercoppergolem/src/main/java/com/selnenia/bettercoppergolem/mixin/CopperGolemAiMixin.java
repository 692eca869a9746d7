/*
 * Replaces parts of the vanilla copper golem brain so that item sorting follows the mod's
 * configuration. The idle activity builds a TransportItemsBetweenContainers behaviour that takes
 * items from blocks tagged as copper chests and delivers them to
 * GolemUtils.BARREL_AND_CHEST_DESTINATION, within search ranges read from ModConfigs and clamped.
 * The behaviour relies on three hooks: onTravelling while the golem moves, shouldQueueForTarget to
 * decide whether to wait at a busy target, and a per-state interaction that receives the tick
 * count since arrival. That interaction opens every container at the target, including both halves
 * of a double chest, and closes them once INTERACTION_SPEED ticks have passed.
 */
package com.selnenia.bettercoppergolem.mixin;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;
import com.selnenia.bettercoppergolem.config.ModConfigs;
import com.selnenia.bettercoppergolem.util.GolemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.ActivityData;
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
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemAi;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(CopperGolemAi.class)
public abstract class CopperGolemAiMixin {

    /**
     * Item sources are any blocks in the copper chests tag.
     */
    @Shadow
    private static final Predicate<BlockState> TRANSPORT_ITEM_SOURCE_BLOCK = (block) -> {
        return block.is(BlockTags.COPPER_CHESTS);
    };
    @Shadow
    private static final Predicate<BlockState> TRANSPORT_ITEM_DESTINATION_BLOCK = (block) -> {
        return block.is(Blocks.CHEST) || block.is(Blocks.TRAPPED_CHEST);
    };

    /**
     * @reason Makes settings of the golems changeable
     */
    @Overwrite
    private static ActivityData<CopperGolem> initIdleActivity() {
        // Each configured range is halved and floored before it is passed on as the behaviour's
        // limit. For example, HORIZONTAL_RANGE 33 gives 16, and VERTICAL_RANGE 7 gives 3.
        int vertical = (int) Math.floor((double) ModConfigs.VERTICAL_RANGE / 2);
        int horizontal = (int) Math.floor((double) ModConfigs.HORIZONTAL_RANGE / 2);
        // The clamp keeps vertical within 2..200 and horizontal within 4..1000. For example,
        // VERTICAL_RANGE 3 halves to 1 and is raised to 2, and a zero or negative setting also
        // ends at the minimum.
        if (vertical > 200) {
            vertical = 200;
        } else if (vertical < 2) {
            vertical = 2;
        }
        if (horizontal > 1000) {
            horizontal = 1000;
        } else if (horizontal < 4) {
            horizontal = 4;
        }
        // Priority 0 is item transport. Priority 1 sometimes looks at players within 6 blocks.
        // Priority 2 picks, with equal weight, a random stroll of up to 2 blocks or 30 to 60 idle
        // ticks, but only while there is no walk target and a transport cooldown is present.
        return ActivityData.create(Activity.IDLE, ImmutableList.of(Pair.of(0, new TransportItemsBetweenContainers(1.0F, TRANSPORT_ITEM_SOURCE_BLOCK, GolemUtils.BARREL_AND_CHEST_DESTINATION, horizontal, vertical, getTargetReachedInteractions(), onTravelling(), shouldQueueForTarget())), Pair.of(1, SetEntityLookTargetSometimes.create(EntityTypes.PLAYER, 6.0F, UniformInt.of(40, 80))), Pair.of(2, new RunOne(ImmutableMap.of(MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT, MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS, MemoryStatus.VALUE_PRESENT), ImmutableList.of(Pair.of(RandomStroll.stroll(1.0F, 2, 2), 1), Pair.of(new DoNothing(30, 60), 1))))));
    }

    /**
     * @reason Queues only for chests that someone has open
     */
    @Overwrite
    private static Predicate<TransportItemTarget> shouldQueueForTarget() {
        // The golem waits for a target only when it is a chest block entity with at least one open
        // viewer. Barrels and any other block entity return false, so the golem never waits for
        // them.
        return (transportTarget) -> {
            BlockEntity entity = transportTarget.blockEntity();
            if (entity instanceof ChestBlockEntity chestBlockEntity) {
                return !chestBlockEntity.getEntitiesWithContainerOpen().isEmpty();
            } else {
                return false;
            }
        };
    }

    /**
     * Shadowed from the target class. The body shown clears the golem's opened-chest position and
     * sets it back to IDLE while it travels.
     */
    @Shadow
    private static Consumer<PathfinderMob> onTravelling() {
        return (body) -> {
            if (body instanceof CopperGolem copperGolem) {
                copperGolem.clearOpenedChestPos();
                copperGolem.setState(CopperGolemState.IDLE);
            }

        };
    }

    /**
     * @reason Uses the interactions with changeable settings
     */
    @Overwrite
    private static Map<ContainerInteractionState, OnTargetReachedInteraction> getTargetReachedInteractions() {
        return Map.of(ContainerInteractionState.PICKUP_ITEM, onReachedTargetInteraction(CopperGolemState.GETTING_ITEM, SoundEvents.COPPER_GOLEM_ITEM_GET), ContainerInteractionState.PICKUP_NO_ITEM, onReachedTargetInteraction(CopperGolemState.GETTING_NO_ITEM, SoundEvents.COPPER_GOLEM_ITEM_NO_GET), ContainerInteractionState.PLACE_ITEM, onReachedTargetInteraction(CopperGolemState.DROPPING_ITEM, SoundEvents.COPPER_GOLEM_ITEM_DROP), ContainerInteractionState.PLACE_NO_ITEM, onReachedTargetInteraction(CopperGolemState.DROPPING_NO_ITEM, SoundEvents.COPPER_GOLEM_ITEM_NO_DROP));
    }

    /**
     * @reason Makes settings of the golems changeable and opens barrels and both halves of double chests
     */
    @Overwrite
    private static OnTargetReachedInteraction onReachedTargetInteraction(CopperGolemState state, @Nullable SoundEvent sound) {
        // Works from the tick count since the golem reached the target: tick 1 opens the
        // containers and sets the state, tick 9 plays the sound, and every call at or past the
        // duration closes them. For example, with INTERACTION_SPEED 40 the containers stay open
        // from tick 1 to tick 40.
        return (body, target, ticksSinceReachingTarget) -> {
            if (body instanceof CopperGolem copperGolem) {
                // The duration is clamped to 1..300 ticks. At 1, opening and closing both happen
                // on tick 1, in that order.
                int interactionSpeed = ModConfigs.INTERACTION_SPEED;
                if (interactionSpeed > 300) {
                    interactionSpeed = 300;
                } else if (interactionSpeed < 1){
                    interactionSpeed = 1;
                }
                if (ticksSinceReachingTarget == 1) {
                    Level level = body.level();
                    // Opening adds the golem to each container's viewer list. The opened position
                    // and state are set even when the list is empty.
                    for (Container container : openableContainersAt(level, target.pos())) {
                        container.startOpen(copperGolem);
                    }

                    copperGolem.setOpenedChestPos(target.pos());
                    copperGolem.setState(state);
                }

                // The sound plays only if the interaction is still called on tick 9, and not at
                // all when the sound is null.
                if (ticksSinceReachingTarget == 9 &&
                        sound != null) {
                        copperGolem.playSound(sound);
                    }
                if (ticksSinceReachingTarget >= interactionSpeed) {
                    for (Container container : openableContainersAt(body.level(), target.pos())) {
                        // Only containers that list this golem as a viewer are closed. Repeated
                        // calls past the duration, or a chest half that appeared after tick 1,
                        // therefore never call stopOpen for a golem that did not open it.
                        if (container.getEntitiesWithContainerOpen().contains(body)) {
                            container.stopOpen(copperGolem);
                        }
                    }

                    copperGolem.clearOpenedChestPos();
                }
            }

        };
    }

    /**
     * Collects the containers at a position: a barrel's block entity, or a chest's block entity
     * plus its connected half when the chest is not single. Any other block, or a block without
     * the matching block entity, gives an empty list.
     */
    @Unique
    private static List<Container> openableContainersAt(Level level, BlockPos pos) {
        List<Container> openableContainers = new ArrayList<>();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (state.getBlock() instanceof BarrelBlock) {
            if (blockEntity instanceof BarrelBlockEntity barrel) {
                openableContainers.add(barrel);
            }
        } else if (state.getBlock() instanceof ChestBlock) {
            if (blockEntity instanceof ChestBlockEntity chest) {
                openableContainers.add(chest);
                ChestType type = state.getValue(ChestBlock.TYPE);
                if (type != ChestType.SINGLE) {
                    BlockPos connectedPos = ChestBlock.getConnectedBlockPos(pos, state);
                    BlockState connectedState = level.getBlockState(connectedPos);
                    // The neighbour is checked again because the TYPE property alone does not
                    // prove that a chest block entity stands at the connected position.
                    if (connectedState.getBlock() instanceof ChestBlock) {
                        if (level.getBlockEntity(connectedPos) instanceof ChestBlockEntity connectedChest) {
                            openableContainers.add(connectedChest);
                        }
                    }
                }
            }
        }

        return openableContainers;
    }
}
