/*
 * Replaces parts of the copper golem's item-transport behaviour with config-driven versions:
 * search range, target choice, travel, arrival handling, pickup and placement. getTransportTarget
 * scans loaded block entities near the golem, nearest first, through a chain of filters and
 * targets the chosen chest half. walkTowardsTarget and hasValidTravellingPath steer the golem and
 * drop a target it stops closing on. onReachedTarget waits the configured ticks, snapshots
 * container contents into per-golem chest memory, then either hands back an unplaceable item or
 * runs the base interaction with the overwritten pickup and placement. Per-golem state lives in
 * weak static maps, the chest and ignore memory utilities, and PICKUP_CONTEXT.
 */
package com.selnenia.bettercoppergolem.mixin;

import com.google.common.collect.ImmutableMap;
import com.selnenia.bettercoppergolem.config.ModConfigs;
import com.selnenia.bettercoppergolem.util.GolemChestMemory;
import com.selnenia.bettercoppergolem.util.GolemIgnoreMemory;
import com.selnenia.bettercoppergolem.util.GolemItemCategories;
import com.selnenia.bettercoppergolem.util.GolemReach;
import com.selnenia.bettercoppergolem.util.GolemReachCache;
import com.selnenia.bettercoppergolem.util.ResourceHandlerContainerWrapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.TransportItemsBetweenContainers;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(TransportItemsBetweenContainers.class)
public abstract class BetterCopperGolemMixin extends Behavior<@NotNull PathfinderMob> {

    /**
     * Settings of the base behaviour: walk speed, the two block tests that tell sources from
     * destinations, search distances, and the hooks it runs on travel start, on arrival and when
     * queueing targets. The overwritten distance getters below compute their values from config.
     */
    @Shadow private final float speedModifier;
    @Shadow private final Predicate<BlockState> sourceBlockType;
    @Shadow private final Predicate<BlockState> destinationBlockType;
    @Shadow private final int horizontalSearchDistance;
    @Shadow private final int verticalSearchDistance;
    @Shadow private final Consumer<PathfinderMob> onStartTravelling;
    @Shadow private final Map<TransportItemsBetweenContainers.ContainerInteractionState, TransportItemsBetweenContainers.OnTargetReachedInteraction> onTargetInteractionActions;
    @Shadow private final Predicate<TransportItemsBetweenContainers.TransportItemTarget> shouldQueueForTarget;

    /**
     * Mutable run state of the behaviour. ticksSinceReachingTarget counts ticks spent in range of
     * the target and is compared with the interaction speed in onReachedTarget; target is the
     * container the golem is currently walking to.
     */
    @Shadow private TransportItemsBetweenContainers.TransportItemState state;
    @Shadow private int ticksSinceReachingTarget;
    @Shadow private TransportItemsBetweenContainers.TransportItemTarget target;

    // The golem whose reached-target interaction is running, so the static
    // pickupItemFromContainer can check that golem's ignore memory. Server thread only.
    private static PathfinderMob PICKUP_CONTEXT;

    public BetterCopperGolemMixin(float speedModifier, Predicate<BlockState> sourceBlockType, Predicate<BlockState> destinationBlockType, int horizontalSearchDistance, int verticalSearchDistance, Map<TransportItemsBetweenContainers.ContainerInteractionState, TransportItemsBetweenContainers.OnTargetReachedInteraction> onTargetInteractionActions, Consumer<PathfinderMob> onStartTravelling, Predicate<TransportItemsBetweenContainers.TransportItemTarget> shouldQueueForTarget) {
        // Entry conditions: the visited and unreachable memories must be registered on the brain,
        // and the behaviour can only start while the transport cooldown and panicking memories
        // hold no value.
        super(
            ImmutableMap.of(
                MemoryModuleType.VISITED_BLOCK_POSITIONS,
                MemoryStatus.REGISTERED,
                MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS,
                MemoryStatus.REGISTERED,
                MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS,
                MemoryStatus.VALUE_ABSENT,
                MemoryModuleType.IS_PANICKING,
                MemoryStatus.VALUE_ABSENT
            )
        );
        this.speedModifier = speedModifier;
        this.sourceBlockType = sourceBlockType;
        this.destinationBlockType = destinationBlockType;
        this.horizontalSearchDistance = horizontalSearchDistance;
        this.verticalSearchDistance = verticalSearchDistance;
        this.onStartTravelling = onStartTravelling;
        this.shouldQueueForTarget = shouldQueueForTarget;
        this.onTargetInteractionActions = onTargetInteractionActions;
        // A new behaviour instance begins in the travelling state.
        this.state = TransportItemsBetweenContainers.TransportItemState.TRAVELLING;

    }

    /**
    * @reason Modded horizontal range.
    */
    @Overwrite
    private int getHorizontalSearchDistance(PathfinderMob mob) {
        // The config gives a full width, so half of it becomes the radius, clamped to [4, 1000].
        // For example HORIZONTAL_RANGE 64 gives 32, 5 gives floor(2.5) = 2 raised to 4, and 3000
        // gives 1500 cut down to 1000.
        int horizontal = (int) Math.floor(ModConfigs.HORIZONTAL_RANGE / 2.0);
        if (horizontal > 1000) horizontal = 1000;
        else if (horizontal < 4) horizontal = 4;
        // A golem riding something searches only one block around itself, whatever the config
        // says.
        if (mob.isPassenger()) return 1;
        return horizontal;
    }

    /**
    * @reason Modded vertical range.
    */
    @Overwrite
    private int getVerticalSearchDistance(PathfinderMob mob) {
        // Same halving as the horizontal range but clamped to [2, 200]: VERTICAL_RANGE 10 gives 5,
        // and 3 gives 1 raised to 2.
        int vertical = (int) Math.floor(ModConfigs.VERTICAL_RANGE / 2.0);
        if (vertical > 200) vertical = 200;
        else if (vertical < 2) vertical = 2;
        if (mob.isPassenger()) return 1;
        return vertical;
    }

    @Shadow
    abstract AABB getTargetSearchArea(PathfinderMob mob);

    /**
     * Shadow stub: the body never runs, because Mixin binds calls to the target class's method of
     * this signature.
     */
    @Shadow
    private static Set<GlobalPos> getUnreachablePositions(PathfinderMob body) {
        return null;
    }

    /**
    * @reason Interaction speed/range configs, chest memory and returning unplaceable items.
    */
    @Overwrite
    protected void onReachedTarget(TransportItemsBetweenContainers.TransportItemTarget target, Level level, PathfinderMob body) {
        // Ticks the golem must stand at the target before acting, clamped to [1, 300]. With 20,
        // the transfer happens on the call where ticksSinceReachingTarget reaches 20, since it is
        // counted up once per call below.
        int interaction_speed = ModConfigs.INTERACTION_SPEED;
        if (interaction_speed > 300) interaction_speed = 300;
        else if (interaction_speed < 1) interaction_speed = 1;

        // Same clamp as clampedReach. The arrival check below adds one block, so a range of 3
        // grows the target's bounds by 4 blocks on each side.
        int interaction_range = ModConfigs.INTERACTION_RANGE;
        if (interaction_range > 8) interaction_range = 8;
        else if (interaction_range < 1) interaction_range = 1;

        // Still out of range: travel restarts, so walkTowardsTarget and hasValidTravellingPath
        // take over again.
        if (!this.isWithinTargetDistance(interaction_range+1, target, level, body, this.getCenterPos(body))) {
            this.onStartTravelling(body);
        } else {
            // Arrival ends the no-progress guard for this golem; the next trip starts a fresh
            // record.
            TRAVEL_PROGRESS.remove(body);
            this.ticksSinceReachingTarget++;
            this.onTargetInteraction(target, body);
            if (this.ticksSinceReachingTarget >= interaction_speed) {
                ItemStack handStack = body.getMainHandItem();
                // Returning means the golem still holds an item while standing at a source, which
                // isWantedBlock and getTransportTarget's sourceReturn step allow only when
                // RETURN_UNPLACEABLE is on.
                boolean returningToSource = ModConfigs.RETURN_UNPLACEABLE
                    && !handStack.isEmpty()
                    && this.sourceBlockType.test(target.state());

                // The snapshot is taken before any items move, so it records what the container
                // held on arrival; an empty container stores an empty set, which later counts as
                // accepting any item. It is keyed by canonicalChestPos so both halves of a double
                // chest share one entry. A source visited only to hand an item back leaves memory
                // unchanged.
                if (ModConfigs.REMEMBER_CHEST_CONTENTS && !returningToSource) {
                    Map<BlockPos, Set<Item>> memory = GolemChestMemory.MEMORY.computeIfAbsent(body, k -> new HashMap<>());
                    Set<Item> items = new HashSet<>();
                    Container container = target.container();
                    for (int i = 0; i < container.getContainerSize(); i++) {
                        ItemStack stack = container.getItem(i);
                        if (!stack.isEmpty()) items.add(stack.getItem());
                    }
                    memory.put(canonicalChestPos(level, target.pos()), items);
                }

                // The item is read before putDownItem because that call may empty the hand. It is
                // then ignored until the game time plus the clamped duration, e.g. at tick 1000
                // with IGNORE_DURATION 600 until tick 1600, so pickupItemFromContainer and the
                // source filters skip it meanwhile.
                if (returningToSource) {
                    Item returnedItem = handStack.getItem();
                    this.putDownItem(body, target.container());
                    GolemIgnoreMemory.ignore(body, returnedItem, level.getGameTime() + clampedIgnoreDuration());
                    this.stopTargetingCurrentTarget(body);
                } else {
                    // pickupItemFromContainer is static and receives only the container, so the
                    // golem reaches it through this field. The finally block clears it even if the
                    // interaction throws, so a later pickup with no golem set skips the ignore
                    // check instead of using this golem.
                    PICKUP_CONTEXT = body;
                    try {
                        // Callbacks in order: pickup success, pickup failure, place success, place
                        // failure. Both failure cases mark the target visited and drop it, so the
                        // next search moves on to another container.
                        this.doReachedTargetInteraction(
                        body,
                        target.container(),
                        this::pickUpItems,
                        (mob, visitedContainer) -> {
                            this.setVisitedBlockPos(mob, level, target.pos());
                            this.stopTargetingCurrentTarget(mob);
                        },
                        this::putDownItem,
                        (mob, visitedContainer) -> {
                            this.setVisitedBlockPos(mob, level, target.pos());
                            this.stopTargetingCurrentTarget(mob);
                        }
                    );
                    } finally {
                        PICKUP_CONTEXT = null;
                    }
                }
                // Travel restarts after every completed interaction, whether the item was returned
                // or not.
                this.onStartTravelling(body);
            }
        }
    }

    // Interaction range config, clamped to [1, 8].
    private static int clampedReach() {
        // The same value is passed as both reach arguments in every GolemReach query in this
        // class.
        int r = ModConfigs.INTERACTION_RANGE;
        if (r > 8) r = 8;
        else if (r < 1) r = 1;
        return r;
    }

    /**
     * Game tick at which each golem last merged memory with its neighbours. Weak keys let an entry
     * go once its golem is no longer referenced elsewhere.
     */
    private static final Map<PathfinderMob, Long> LAST_MEMORY_SHARE = new WeakHashMap<>();
    // Per-golem travel-progress guard: [targetPosLong, bestDistBits, stuckTicks].
	private static final Map<PathfinderMob, long[]> TRAVEL_PROGRESS = new WeakHashMap<>();
    /**
     * A golem whose distance to its target fails to shrink for more than this many consecutive
     * travel checks gives the target up; see hasValidTravellingPath.
     */
    private static final long NO_PROGRESS_TICKS = 200L;

    /**
     * Ignore time in ticks for items handed back to a source, clamped to [100, 24000].
     */
    private static int clampedIgnoreDuration() {
        int d = ModConfigs.IGNORE_DURATION;
        if (d > 24000) d = 24000;
        else if (d < 100) d = 100;
        return d;
    }

    /**
     * Blocks by which the golem's bounding box is grown to find other golems, clamped to [1, 64].
     */
    private static int clampedShareRange() {
        int r = ModConfigs.MEMORY_SHARE_RANGE;
        if (r > 64) r = 64;
        else if (r < 1) r = 1;
        return r;
    }

    // Merges the remembered chest contents of nearby golems into this golem's own memory.
    // Runs at most once every 100 game ticks per golem.
    private static void shareMemoryWithNearbyGolems(ServerLevel level, PathfinderMob body) {
        // Sharing needs both switches; without chest memory there is nothing to merge.
        if (!ModConfigs.SHARE_MEMORY || !ModConfigs.REMEMBER_CHEST_CONTENTS) return;
        long now = level.getGameTime();
        // With the 100-tick throttle, a golem that last shared at tick 200 skips at 250 and shares
        // again at 300 or later. The time is stored before the search, so a call that finds no
        // neighbours still uses up the slot.
        Long last = LAST_MEMORY_SHARE.get(body);
        if (last != null && now - last < 100L) return;
        LAST_MEMORY_SHARE.put(body, now);
        double range = clampedShareRange();
        List<CopperGolem> nearby = level.getEntitiesOfClass(
            CopperGolem.class, body.getBoundingBox().inflate(range));
        // The search box always contains the golem's own box, so for a copper golem one entry
        // means nobody else is near.
        if (nearby.size() <= 1) return;
        Map<BlockPos, Set<Item>> mine = GolemChestMemory.MEMORY.computeIfAbsent(body, k -> new HashMap<>());
        for (CopperGolem other : nearby) {
            if (other == body) continue;
            Map<BlockPos, Set<Item>> theirs = GolemChestMemory.MEMORY.get(other);
            if (theirs == null) continue;
            // Merging is a union per chest position: items are only added, never removed, and the
            // other golem's map is not modified. A chest another golem remembers as empty adds an
            // empty set here when this golem has no entry for it, which then accepts any item.
            for (Map.Entry<BlockPos, Set<Item>> entry : theirs.entrySet()) {
                mine.computeIfAbsent(entry.getKey(), k -> new HashSet<>()).addAll(entry.getValue());
            }
        }
    }

    // True if the held item is remembered, or (with SIMILAR_ITEMS) a remembered item shares its category.
    private static boolean rememberedItemsAllow(Set<Item> remembered, ItemStack hand) {
        // The exact item is tried first. The category loop builds a one-item stack for each
        // remembered item because GolemItemCategories compares stacks, so its cost grows with the
        // size of the set.
        Item held = hand.getItem();
        if (remembered.contains(held)) return true;
        if (ModConfigs.SIMILAR_ITEMS) {
            for (Item item : remembered) {
                if (GolemItemCategories.sameCategory(new ItemStack(item), hand)) return true;
            }
        }
        return false;
    }

    /**
    * @reason Modded interaction range config.
    */
    @Overwrite
    private static double getInteractionRange(PathfinderMob body) {
        // Same [1, 8] clamp that onReachedTarget applies to INTERACTION_RANGE.
        return clampedReach();
    }

    /**
    * @reason Allow sources as targets when returning unplaceable items.
    */
    @Overwrite
    private boolean isWantedBlock(PathfinderMob mob, BlockState state) {
        // Empty hand: only sources are wanted. Holding an item: destinations, and sources too when
        // RETURN_UNPLACEABLE is on, which keeps a source picked by the sourceReturn step a valid
        // target.
        if (mob.getMainHandItem().isEmpty()) return this.sourceBlockType.test(state);
        if (this.destinationBlockType.test(state)) return true;
        if (ModConfigs.RETURN_UNPLACEABLE && this.sourceBlockType.test(state)) return true;
        return false;
    }


    /**
    * @reason Reachable path.
    */
    @Overwrite
    private void walkTowardsTarget(PathfinderMob body) {
        if (this.target != null) {
            // Walks to a cached approach position rather than the container itself, falling back
            // to the container's position when no approach exists. The last argument 0 is the
            // close-enough distance given to BehaviorUtils.
            BlockPos walkTo = cachedApproachPos(body.level(), this.target.pos(), body);
            if (walkTo == null) walkTo = this.target.pos();
            BehaviorUtils.setWalkAndLookTargetMemories(body, walkTo, this.speedModifier, 0);
        }
    }

    // Walk target for a chest: the nearest reachable approach, else the nearest interactable one.
    // Cached per golem.
    private static BlockPos cachedApproachPos(Level level, BlockPos chestPos, PathfinderMob body) {
        // Each GolemReachCache call in this class passes its own key, 0 to 3, together with the
        // golem, the position and the game time. A walkable approach wins; otherwise one the golem
        // could interact from even without a known path.
        return GolemReachCache.pos(body, 2, chestPos, level.getGameTime(), () -> {
            BlockPos reachable = findReachableApproach(level, chestPos, body);
            if (reachable != null) return reachable;
            return findApproachPos(level, chestPos, body);
        });
    }

    // Nearest position from which the golem can interact with the chest, across every chest half.
    private static BlockPos findApproachPos(Level level, BlockPos chestPos, PathfinderMob body) {
        // Keeps the approach whose centre is nearest the golem by squared distance; a half with no
        // approach is skipped, and null comes back when neither half has one.
        int reach = clampedReach();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos half : chestHalves(level, chestPos)) {
            BlockPos ap = GolemReach.nearestInteractablePos(level, body, half, reach, reach);
            if (ap != null) {
                double d = body.distanceToSqr(Vec3.atCenterOf(ap));
                if (d < bestDist) {
                    bestDist = d;
                    best = ap;
                }
            }
        }
        return best;
    }

    // Nearest position, across every chest half, from which this golem can reach the chest by walking.
    // Null when no approach is reachable.
    private static BlockPos findReachableApproach(Level level, BlockPos chestPos, PathfinderMob body) {
        // Same nearest-approach selection as findApproachPos, but GolemReach is asked for
        // positions the golem can walk to.
        int reach = clampedReach();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos half : chestHalves(level, chestPos)) {
            BlockPos ap = GolemReach.nearestReachablePos(level, body, half, reach, reach);
            if (ap != null) {
                double d = body.distanceToSqr(Vec3.atCenterOf(ap));
                if (d < bestDist) {
                    bestDist = d;
                    best = ap;
                }
            }
        }
        return best;
    }

    // Reachability for destination acceptance. Beyond the mob's follow range only the approach
    // test is used; within it a walking path is required.
    private static boolean destinationReachable(Level level, BlockPos chestPos, PathfinderMob body) {
        // Squared values are compared, so no square root is needed. Example: FOLLOW_RANGE 16 gives
        // a limit of 256; a chest 20 blocks away (400) gets only the cheaper approach test, while
        // one 10 blocks away (100) needs a walkable path.
        double followRange = body.getAttributeValue(Attributes.FOLLOW_RANGE);
        if (body.distanceToSqr(Vec3.atCenterOf(chestPos)) > followRange * followRange) {
            return hasApproach(level, chestPos, body);
        }
        return pathReachable(level, chestPos, body);
    }

    // Cached head-test --- may this golem interact with this chest from any position right now?
    private static boolean hasApproach(Level level, BlockPos chestPos, PathfinderMob body) {
        // Key 0: true as soon as any half of the chest has an interactable position within the
        // clamped reach.
        return GolemReachCache.flag(body, 0, chestPos, level.getGameTime(), () -> {
            int reach = clampedReach();
            for (BlockPos half : chestHalves(level, chestPos)) {
                if (GolemReach.hasInteractable(level, body, half, reach, reach)) return true;
            }
            return false;
        });
    }

    // Cached head-test --- can this golem pathfind to an interacting block for this chest?
    private static boolean pathReachable(Level level, BlockPos chestPos, PathfinderMob body) {
        // Key 1: true as soon as any half has a position the golem can reach on foot.
        return GolemReachCache.flag(body, 1, chestPos, level.getGameTime(), () -> {
            int reach = clampedReach();
            for (BlockPos half : chestHalves(level, chestPos)) {
                if (GolemReach.hasReachable(level, body, half, reach, reach)) return true;
            }
            return false;
        });
    }

    // Which chest half to interact with for this golem: the half whose approach
    // (reachable, else interactable) is nearest to the golem.
    private static BlockPos interactionHalf(Level level, BlockPos pos, PathfinderMob body) {
        // A null cached value falls back to the given position, so callers always get a block to
        // target.
        BlockPos cached = GolemReachCache.pos(body, 3, pos, level.getGameTime(), () -> computeInteractionHalf(level, pos, body));
        return cached == null ? pos : cached;
    }

    /**
     * For each half, a walkable approach is preferred and an interactable one is the fallback; the
     * half, not the approach, whose approach is nearest the golem is kept. If no half has any
     * approach, the given position comes back unchanged.
     */
    private static BlockPos computeInteractionHalf(Level level, BlockPos pos, PathfinderMob body) {
        int reach = clampedReach();
        BlockPos best = pos;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos half : chestHalves(level, pos)) {
            BlockPos ap = GolemReach.nearestReachablePos(level, body, half, reach, reach);
            if (ap == null) {
                ap = GolemReach.nearestInteractablePos(level, body, half, reach, reach);
            }
            if (ap != null) {
                double d = body.distanceToSqr(Vec3.atCenterOf(ap));
                if (d < bestDist) {
                    bestDist = d;
                    best = half;
                }
            }
        }
        return best;
    }

    // The chest's own position plus, for double chests, its connected half.
    private static List<BlockPos> chestHalves(Level level, BlockPos pos) {
        // A double chest yields two positions with the given one first; anything else, including
        // non-chest containers, yields only the given one.
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock
            && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            return List.of(pos, pos.relative(ChestBlock.getConnectedDirection(state)));
        }
        return List.of(pos);
    }


    /**
    * @reason Reachable approach + give up when travel stops making progress.
    */
    @Overwrite
    private boolean hasValidTravellingPath(Level level, TransportItemsBetweenContainers.TransportItemTarget target, PathfinderMob body) {
        // The target stays valid only while the golem can interact with it from some position
        // and keeps getting closer within NO_PROGRESS_TICKS.
        if (!hasApproach(level, target.pos(), body)) return false;
        // The record holds the target packed into a long, the best squared distance stored as raw
        // double bits, and the count of checks without progress, in one long array per golem.
        long tpos = target.pos().asLong();
        double dist = body.distanceToSqr(Vec3.atCenterOf(target.pos()));
        long[] progress = TRAVEL_PROGRESS.get(body);
        if (progress != null && progress[0] == tpos) {
            double best = Double.longBitsToDouble(progress[1]);
            // Progress needs the squared distance to drop more than 0.01 below the best so far;
            // jitter around the same spot counts as no progress and leaves the best unchanged.
            if (dist < best - 0.01) {// closed on it --- keep going
                progress[1] = Double.doubleToRawLongBits(dist);
                progress[2] = 0L;
            } else {// no progress this tick
                progress[2] += 1L;
            }
            // The count may equal NO_PROGRESS_TICKS and still pass; the 201st check in a row
            // without progress rejects the path. Switching to another target replaces the record,
            // and onReachedTarget removes it.
            return progress[2] <= NO_PROGRESS_TICKS;
        }
        // first tick travelling toward this target
        TRAVEL_PROGRESS.put(body, new long[]{tpos, Double.doubleToRawLongBits(dist), 0L});
        return true;
    }

    /**
    * @reason Reach config.
    */
    @Overwrite
    private boolean isWithinTargetDistance(double distance, TransportItemsBetweenContainers.TransportItemTarget target, Level level, PathfinderMob body, Vec3 fromPos) {
        // The golem's box is rebuilt around fromPos with the same size, then tested against the
        // target's collision bounds grown by distance on every axis and moved to the target
        // position. With distance 4 the golem counts as arrived once its box overlaps those bounds
        // enlarged by 4 blocks each way.
        AABB boundingBox = body.getBoundingBox();
        AABB movedBoundBox = AABB.ofSize(fromPos, boundingBox.getXsize(), boundingBox.getYsize(), boundingBox.getZsize());
        return target.state()
        .getCollisionShape(level, target.pos()).bounds()
        .inflate(distance, distance, distance)
        .move(target.pos())
        .intersects(movedBoundBox);
    }

    @Shadow
    abstract Vec3 getCenterPos(PathfinderMob mob);

    @Shadow
    abstract void onStartTravelling(PathfinderMob mob);

    @Shadow
    abstract void onTargetInteraction(TransportItemsBetweenContainers.TransportItemTarget target, PathfinderMob mob);

    /**
     * Called by onReachedTarget with the four callbacks in pickup-success, pickup-failure,
     * place-success, place-failure order.
     */
    @Shadow
    abstract void doReachedTargetInteraction(
        PathfinderMob mob,
        Container container,
        BiConsumer<PathfinderMob, Container> onPickupSuccess,
        BiConsumer<PathfinderMob, Container> onPickupFailure,
        BiConsumer<PathfinderMob, Container> onPlaceSuccess,
        BiConsumer<PathfinderMob, Container> onPlaceFailure
    );

    @Shadow
    abstract void pickUpItems(PathfinderMob mob, Container container);

    @Shadow
    abstract void stopTargetingCurrentTarget(PathfinderMob mob);

    @Shadow
    protected abstract void enterCooldownAfterNoMatchingTargetFound(PathfinderMob body);

    /**
    * @reason Storage drawers support.
    */
    @Overwrite
    protected void putDownItem(PathfinderMob body, Container container) {
        // With an empty hand nothing is placed and the container is left untouched.
        ItemStack itemStack = body.getMainHandItem();
        if (itemStack.isEmpty()) return;
        // Drawer blocks are recognised by their block's registry namespace. The insert runs in an
        // outer transaction committed only when something went in; when nothing fits, closing the
        // uncommitted transaction discards it and the normal slot passes below run instead.
        if (container instanceof ResourceHandlerContainerWrapper wrapper) {
            BlockEntity be = wrapper.getBlockEntity();
            if (be != null && BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getNamespace().equals("storagedrawers")) {
                Storage<ItemVariant> storage = wrapper.getStorage();
                try (Transaction tx = Transaction.openOuter()) {
                    long inserted = storage.insert(ItemVariant.of(itemStack), itemStack.getCount(), tx);
                    if (inserted > 0) {
                        tx.commit();
                        // The held stack shrinks by the committed amount; leftover items stay in
                        // hand for a later trip.
                        itemStack.shrink((int) inserted);
                        ItemStack handStack;
                        if (itemStack.isEmpty()) handStack = ItemStack.EMPTY;
                        else handStack = itemStack;
                        body.setItemInHand(InteractionHand.MAIN_HAND, handStack);
                        return;
                    }
                }
            }
        }
        // Top up matching stacks first, then put the rest into the first empty slot.
        for (int i = 0; i < container.getContainerSize(); i++) {
            // First pass: each slot with the same item and components is topped up to the lower of
            // the container's and the item's stack limit. Example: holding 40 with a slot of 50
            // and limit 64, the slot takes 14 and 26 remain for later slots.
            ItemStack slotStack = container.getItem(i);
            if (!slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, itemStack)) {
                int space = Math.min(container.getMaxStackSize(), slotStack.getMaxStackSize()) - slotStack.getCount();
                if (space > 0) {
                    int amount = Math.min(space, itemStack.getCount());
                    slotStack.grow(amount);
                    itemStack.shrink(amount);
                    container.setItem(i, slotStack);
                    container.setChanged();
                    if (itemStack.isEmpty()) {
                        body.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                        return;
                    }
                }
            }
        }
        // Second pass puts whatever remains, as a copy, into the first empty slot; the held stack
        // is then zeroed and the hand cleared so the items exist only in the container. With no
        // empty slot the method returns and the shrunk stack stays in hand.
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).isEmpty()) {
                container.setItem(i, itemStack.copy());
                itemStack.setCount(0);
                container.setChanged();
                body.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                return;
            }
        }
    }

    /**
    * @reason Carry size config.
    */
    @Overwrite
    private static ItemStack pickupItemFromContainer(Container container) {
        // Items taken per pickup, clamped to [8, 64].
        int carry_size = ModConfigs.CARRY_SIZE;
        if (carry_size > 64) carry_size = 64;
        else if (carry_size < 8) carry_size = 8;

        // The ignore check runs only when RETURN_UNPLACEABLE is on and onReachedTarget has set the
        // pulling golem; otherwise every non-empty slot counts.
        PathfinderMob puller = PICKUP_CONTEXT;
        long now = 0L;
        boolean checkIgnored = ModConfigs.RETURN_UNPLACEABLE && puller != null;
        if (checkIgnored) now = puller.level().getGameTime();

        for(int slot = 0; slot < container.getContainerSize(); ++slot) {
            ItemStack itemStack = container.getItem(slot);
            // Takes from the first slot holding a non-ignored item, at most carry_size of it.
            // Example: slot 0 has ignored dirt, slot 1 has 30 sand and the carry size is 16, so 16
            // sand are removed and 14 stay.
            if (!itemStack.isEmpty() && !(checkIgnored && GolemIgnoreMemory.isIgnored(puller, itemStack.getItem(), now))) {
                int itemCount = Math.min(itemStack.getCount(), carry_size);
                return container.removeItem(slot, itemCount);
            }
        }
        // EMPTY when every slot is empty or holds an ignored item.
        return ItemStack.EMPTY;
    }

    /**
    * @reason Max chests config.
    */
    @Overwrite
    protected void setVisitedBlockPos(PathfinderMob body, Level level, BlockPos target) {
        // Limit on remembered visited containers, clamped to [1, 1000].
        int chests = ModConfigs.MAX_CHESTS;
        if (chests > 1000) chests = 1000;
        else if (chests < 1) chests = 1;
        // The position is added to a copy of the visited set; re-adding a position already there
        // leaves the size unchanged.
        Set<GlobalPos> visitedPositions = new HashSet<>(getVisitedPositions(body));
        visitedPositions.add(new GlobalPos(level.dimension(), target));
        // Going over the limit sends the golem into cooldown instead of storing the larger set;
        // with MAX_CHESTS 10 the eleventh distinct container triggers it. Otherwise the set is
        // stored with a 6000-tick expiry.
        if (visitedPositions.size() > chests) {
            enterCooldownAfterNoMatchingTargetFound(body);
        } else {
            body.getBrain().setMemoryWithExpiry(MemoryModuleType.VISITED_BLOCK_POSITIONS, visitedPositions, 6000L);
        }
    }

    /**
     * Shadow stub like getUnreachablePositions; setVisitedBlockPos and getTransportTarget reach
     * the target class's method through it.
     */
    @Shadow static Set<GlobalPos> getVisitedPositions(PathfinderMob mob) {
        return null;
    }

    /**
    * @reason Potion matching modes, chest memory, item categories and storage drawers support.
    */
    @Overwrite
    private static boolean hasItemMatchingHandItem(PathfinderMob body, Container container) {
        ItemStack itemStack = body.getMainHandItem();
        // An empty hand never matches any container.
        if (itemStack.isEmpty()) return false;

        // The drawer insert is only simulated: the transaction is never committed, so closing it
        // rolls the insert back. Any positive amount means the drawer accepts the item.
        if (container instanceof ResourceHandlerContainerWrapper wrapper) {
            BlockEntity be = wrapper.getBlockEntity();
            if (be != null && BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getNamespace().equals("storagedrawers")) {
                Storage<ItemVariant> storage = wrapper.getStorage();
                try (Transaction tx = Transaction.openOuter()) {
                    long inserted = storage.insert(ItemVariant.of(itemStack), itemStack.getCount(), tx);
                    return inserted > 0;
                }
            }
        }

        // Remembered chest contents decide for non-potion items; an empty remembered entry
        // accepts the item.
        if (ModConfigs.REMEMBER_CHEST_CONTENTS && container instanceof BlockEntity be) {
            // The lookup uses this block entity's own position. Potions and tipped arrows skip the
            // remembered answer and fall through to the slot scan, so their contents are compared
            // on every visit.
            BlockPos pos = be.getBlockPos();
            Map<BlockPos, Set<Item>> memory = GolemChestMemory.MEMORY.get(body);
            if (memory != null && memory.containsKey(pos)) {
                Set<Item> rememberedItems = memory.get(pos);
                if (rememberedItems.isEmpty()) return true;
                Item handItem = itemStack.getItem();
                String name = handItem.toString();
                if (!name.contains("potion") && !name.contains("tipped_arrow")) {
                    return rememberedItemsAllow(rememberedItems, itemStack);
                }
            }
        }

        // An empty container accepts anything; otherwise the first matching slot ends the scan.
        boolean isCompletelyEmpty = true;
        boolean hasMatch = false;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty()) continue;
            isCompletelyEmpty = false;

            Item item = itemStack.getItem();

            // Potion-like pairs are those where both the held item's string and the slot item's
            // string contain "potion" or "tipped_arrow"; every other pair goes to
            // GolemItemCategories below.
            if ((item.toString().contains("potion") || item.toString().contains("splash_potion")
                    || item.toString().contains("lingering_potion") || item.toString().contains("tipped_arrow"))
                    && (stack.getItem().toString().contains("potion") || stack.getItem().toString().contains("splash_potion")
                    || stack.getItem().toString().contains("lingering_potion") || stack.getItem().toString().contains("tipped_arrow"))) {
                // Mode 0 (OPERATION_MODE up to 4, or 9 to 19) compares with nbtComparisonBase,
                // which groups plain, long and strong forms; mode 1 (5 to 8 and 20 to 30) needs
                // the same base potion id. Cases come in pairs that pick the same families and
                // differ only in mode, e.g. 2 and 6 both compare splash potions.
                int mode = 1;
                if (ModConfigs.OPERATION_MODE <= 4 || (ModConfigs.OPERATION_MODE >= 9 && ModConfigs.OPERATION_MODE <= 19)) {
                    mode = 0;
                }
                // Each case names the item families whose potion contents are compared; a pair
                // outside them only needs the same item. An OPERATION_MODE matching no case leaves
                // hasMatch false for every potion-like pair.
                switch (ModConfigs.OPERATION_MODE) {
                    case 1: case 5:
                        if (item.toString().equals("potion") && stack.getItem().toString().equals("potion")) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 2: case 6:
                        if (item.toString().equals("splash_potion") && stack.getItem().toString().equals("splash_potion")) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 3: case 7:
                        if (item.toString().equals("lingering_potion") && stack.getItem().toString().equals("lingering_potion")) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 4: case 8:
                        if (item.toString().equals("tipped_arrow") && stack.getItem().toString().equals("tipped_arrow")) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    // Example: with 9, a held drinkable potion and a splash potion in the slot are
                    // compared by contents in mode 0, while a held tipped arrow against a potion
                    // falls back to isSameItem and fails.
                    case 9: case 20:
                        if ((item.toString().equals("potion") || item.toString().equals("splash_potion"))
                                && (stack.getItem().toString().equals("potion") || stack.getItem().toString().equals("splash_potion"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 10: case 21:
                        if ((item.toString().equals("potion") || item.toString().equals("lingering_potion"))
                                && (stack.getItem().toString().equals("potion") || stack.getItem().toString().equals("lingering_potion"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 11: case 22:
                        if ((item.toString().equals("potion") || item.toString().equals("tipped_arrow"))
                                && (stack.getItem().toString().equals("potion") || stack.getItem().toString().equals("tipped_arrow"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 12: case 23:
                        if ((item.toString().equals("splash_potion") || item.toString().equals("lingering_potion"))
                                && (stack.getItem().toString().equals("splash_potion") || stack.getItem().toString().equals("lingering_potion"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 13: case 24:
                        if ((item.toString().equals("splash_potion") || item.toString().equals("tipped_arrow"))
                                && (stack.getItem().toString().equals("splash_potion") || stack.getItem().toString().equals("tipped_arrow"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 14: case 25:
                        if ((item.toString().equals("lingering_potion") || item.toString().equals("tipped_arrow"))
                                && (stack.getItem().toString().equals("lingering_potion") || stack.getItem().toString().equals("tipped_arrow"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 15: case 26:
                        if (((item.toString().equals("potion") || item.toString().equals("splash_potion"))
                                || item.toString().equals("lingering_potion"))
                                && ((stack.getItem().toString().equals("potion") || stack.getItem().toString().equals("splash_potion"))
                                || stack.getItem().toString().equals("lingering_potion"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 16: case 27:
                        if (((item.toString().equals("splash_potion") || item.toString().equals("lingering_potion"))
                                || item.toString().equals("tipped_arrow"))
                                && ((stack.getItem().toString().equals("splash_potion") || stack.getItem().toString().equals("lingering_potion"))
                                || stack.getItem().toString().equals("tipped_arrow"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 17: case 28:
                        if (((item.toString().equals("potion") || item.toString().equals("lingering_potion"))
                                || item.toString().equals("tipped_arrow"))
                                && ((stack.getItem().toString().equals("potion") || stack.getItem().toString().equals("lingering_potion"))
                                || stack.getItem().toString().equals("tipped_arrow"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 18: case 29:
                        if (((item.toString().equals("potion") || item.toString().equals("splash_potion"))
                                || item.toString().equals("tipped_arrow"))
                                && ((stack.getItem().toString().equals("potion") || stack.getItem().toString().equals("splash_potion"))
                                || stack.getItem().toString().equals("tipped_arrow"))) {
                            hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        } else {
                            hasMatch = ItemStack.isSameItem(stack, itemStack);
                        }
                        break;
                    case 19: case 30:
                        // Cases 19 and 30 compare contents for every potion-like pair, whatever
                        // the item family.
                        hasMatch = isItemEqualMINE(stack, itemStack, mode);
                        break;
                }
                // Stop at the first match; a potion slot that does not match leaves hasMatch false
                // and the scan goes on.
                if (hasMatch) break;
            } else {
                // Non-potion pairs match by GolemItemCategories' sorting rule.
                if (GolemItemCategories.matchesForSorting(itemStack, stack)) {
                    hasMatch = true;
                    break;
                }
            }
        }
        // True for an empty container or any match; a container holding only non-matching items
        // gives false.
        return isCompletelyEmpty || hasMatch;
    }

    /**
     * True only when the slot stack is non-empty and its potion contents match the held stack's
     * under the given mode.
     */
    private static boolean isItemEqualMINE(ItemStack stack, ItemStack itemStack, int mode) {
        if (!stack.isEmpty() && isOfMINE(stack, itemStack, mode)) return true;
        return false;
    }

    private static boolean isOfMINE(ItemStack stack, ItemStack itemStack, int mode) {
        PotionContents handContents = itemStack.get(DataComponents.POTION_CONTENTS);
        PotionContents gotContents = stack.get(DataComponents.POTION_CONTENTS);

        // This keeps the text after the first space up to the first "]", drops "/ ", and wraps the
        // result in quotes. That matches the quoted ids in nbtComparisonBase. Contents without a
        // base potion (custom effects only) have no "]" and give the empty id "".
        String handNbt = handContents.potion().toString();
        handNbt = handNbt.substring(handNbt.indexOf(" ") + 1);
        handNbt = handNbt.substring(0, Math.max(0, handNbt.indexOf("]")));
        handNbt = handNbt.replace("/ ", "");
        handNbt = "\"" + handNbt + "\"";

        String gotNbt = gotContents.potion().toString();
        gotNbt = gotNbt.substring(gotNbt.indexOf(" ") + 1);
        gotNbt = gotNbt.substring(0, Math.max(0, gotNbt.indexOf("]")));
        gotNbt = gotNbt.replace("/ ", "");
        gotNbt = "\"" + gotNbt + "\"";

        // Example: held "minecraft:long_swiftness" against "minecraft:swiftness" matches in mode 0
        // through the swiftness group, but not in mode 1, which compares the strings exactly.
        boolean equalNbt=false;
        if (mode==0) {
            equalNbt = nbtComparisonBase(handNbt,gotNbt);
        } else {
            equalNbt = nbtComparisonExtended(handNbt,gotNbt);
        }
        // With POTION_TYPES 1, the two stacks must also be the same item. With -1, one item id must
        // contain the other, and only when a tipped arrow is involved.
        if (ModConfigs.POTION_TYPES==1) {
            return equalNbt && ItemStack.isSameItem(itemStack, stack);
        }else if (ModConfigs.POTION_TYPES==-1) {
            if (itemStack.getItem().toString().contains("tipped") || stack.getItem().toString().contains("tipped")) {
                return equalNbt && (itemStack.getItem().toString().contains(stack.getItem().toString()) || stack.getItem().toString().contains(itemStack.getItem().toString()));
            }
        }
        return equalNbt;
    }

    /**
     * Base ids without long or strong forms match only themselves; grouped families match any mix
     * of their plain, long and strong ids, e.g. strong_poison against long_poison. Any id not
     * listed, including the empty id, matches nothing here, so contents without a base potion
     * never match in mode 0.
     */
    private static boolean nbtComparisonBase(String handNbt, String gotNbt) {
        if (handNbt.equals("\"minecraft:water\"") && gotNbt.equals("\"minecraft:water\"")) return true;
        if (handNbt.equals("\"minecraft:mundane\"") && gotNbt.equals("\"minecraft:mundane\"")) return true;
        if (handNbt.equals("\"minecraft:thick\"") && gotNbt.equals("\"minecraft:thick\"")) return true;
        if (handNbt.equals("\"minecraft:awkward\"") && gotNbt.equals("\"minecraft:awkward\"")) return true;
        if (handNbt.equals("\"minecraft:wind_charged\"") && gotNbt.equals("\"minecraft:wind_charged\"")) return true;
        if (handNbt.equals("\"minecraft:luck\"") && gotNbt.equals("\"minecraft:luck\"")) return true;
        if (handNbt.equals("\"minecraft:weaving\"") && gotNbt.equals("\"minecraft:weaving\"")) return true;
        if (handNbt.equals("\"minecraft:oozing\"") && gotNbt.equals("\"minecraft:oozing\"")) return true;
        if (handNbt.equals("\"minecraft:infested\"") && gotNbt.equals("\"minecraft:infested\"")) return true;

        if ((handNbt.equals("\"minecraft:night_vision\"") || handNbt.equals("\"minecraft:long_night_vision\"")) &&
                (gotNbt.equals("\"minecraft:night_vision\"") || gotNbt.equals("\"minecraft:long_night_vision\""))) return true;
        if ((handNbt.equals("\"minecraft:invisibility\"") || handNbt.equals("\"minecraft:long_invisibility\"")) &&
                (gotNbt.equals("\"minecraft:invisibility\"") || gotNbt.equals("\"minecraft:long_invisibility\""))) return true;
        if ((handNbt.equals("\"minecraft:fire_resistance\"") || handNbt.equals("\"minecraft:long_fire_resistance\"")) &&
                (gotNbt.equals("\"minecraft:fire_resistance\"") || gotNbt.equals("\"minecraft:long_fire_resistance\"")))
            return true;
        if ((handNbt.equals("\"minecraft:water_breathing\"") || handNbt.equals("\"minecraft:long_water_breathing\"")) &&
                (gotNbt.equals("\"minecraft:water_breathing\"") || gotNbt.equals("\"minecraft:long_water_breathing\""))) return true;
        if ((handNbt.equals("\"minecraft:healing\"") || handNbt.equals("\"minecraft:strong_healing\"")) &&
                (gotNbt.equals("\"minecraft:healing\"") || gotNbt.equals("\"minecraft:strong_healing\""))) return true;
        if ((handNbt.equals("\"minecraft:harming\"") || handNbt.equals("\"minecraft:strong_harming\"")) &&
                (gotNbt.equals("\"minecraft:harming\"") || gotNbt.equals("\"minecraft:strong_harming\""))) return true;
        if ((handNbt.equals("\"minecraft:weakness\"") || handNbt.equals("\"minecraft:long_weakness\"")) &&
                (gotNbt.equals("\"minecraft:weakness\"") || gotNbt.equals("\"minecraft:long_weakness\""))) return true;
        if ((handNbt.equals("\"minecraft:slow_falling\"") || handNbt.equals("\"minecraft:long_slow_falling\"")) &&
                (gotNbt.equals("\"minecraft:slow_falling\"") || gotNbt.equals("\"minecraft:long_slow_falling\""))) return true;
        if ((handNbt.equals("\"minecraft:leaping\"") || handNbt.equals("\"minecraft:strong_leaping\"") || handNbt.equals("\"minecraft:long_leaping\"")) &&
                (gotNbt.equals("\"minecraft:leaping\"") || gotNbt.equals("\"minecraft:strong_leaping\"") || gotNbt.equals("\"minecraft:long_leaping\""))) return true;
        if ((handNbt.equals("\"minecraft:swiftness\"") || handNbt.equals("\"minecraft:strong_swiftness\"") || handNbt.equals("\"minecraft:long_swiftness\"")) &&
                (gotNbt.equals("\"minecraft:swiftness\"") || gotNbt.equals("\"minecraft:strong_swiftness\"") || gotNbt.equals("\"minecraft:long_swiftness\""))) return true;
        if ((handNbt.equals("\"minecraft:slowness\"") || handNbt.equals("\"minecraft:strong_slowness\"") || handNbt.equals("\"minecraft:long_slowness\"")) &&
                (gotNbt.equals("\"minecraft:slowness\"") || gotNbt.equals("\"minecraft:strong_slowness\"") || gotNbt.equals("\"minecraft:long_slowness\""))) return true;
        if ((handNbt.equals("\"minecraft:poison\"") || handNbt.equals("\"minecraft:strong_poison\"") || handNbt.equals("\"minecraft:long_poison\"")) &&
                (gotNbt.equals("\"minecraft:poison\"") || gotNbt.equals("\"minecraft:strong_poison\"") || gotNbt.equals("\"minecraft:long_poison\""))) return true;
        if ((handNbt.equals("\"minecraft:regeneration\"") || handNbt.equals("\"minecraft:strong_regeneration\"") || handNbt.equals("\"minecraft:long_regeneration\"")) &&
                (gotNbt.equals("\"minecraft:regeneration\"") || gotNbt.equals("\"minecraft:strong_regeneration\"") || gotNbt.equals("\"minecraft:long_regeneration\""))) return true;
        if ((handNbt.equals("\"minecraft:strength\"") || handNbt.equals("\"minecraft:strong_strength\"") || handNbt.equals("\"minecraft:long_strength\"")) &&
                (gotNbt.equals("\"minecraft:strength\"") || gotNbt.equals("\"minecraft:strong_strength\"") || gotNbt.equals("\"minecraft:long_strength\""))) return true;
        if ((handNbt.equals("\"minecraft:turtle_master\"") || handNbt.equals("\"minecraft:strong_turtle_master\"") || handNbt.equals("\"minecraft:long_turtle_master\"")) &&
                (gotNbt.equals("\"minecraft:turtle_master\"") || gotNbt.equals("\"minecraft:strong_turtle_master\"") || gotNbt.equals("\"minecraft:long_turtle_master\""))) return true;

        return false;
    }

    /**
     * Mode 1 is exact string equality, so two contents that both lack a base potion compare equal
     * through their shared empty id.
     */
    private static boolean nbtComparisonExtended(String handNbt, String gotNbt) {
        return handNbt.equals(gotNbt);
    }

    /**
    * @reason Config-driven target search with chest memory, reachability checks, returning
    * unplaceable items, storage drawers and modded containers.
    */
    @Overwrite
    private Optional<TransportItemsBetweenContainers.TransportItemTarget> getTransportTarget(ServerLevel level, PathfinderMob body) {
        // Pool remembered chest contents with nearby golems before evaluating targets.
        shareMemoryWithNearbyGolems(level, body);

        // Visited positions are excluded by base and fallback. filled and sourceReturn check
        // only the unreachable set.
        Set<GlobalPos> visited = getVisitedPositions(body);
        // An absent unreachable memory is treated as an empty set.
        Set<GlobalPos> unreachable = body.getBrain()
        .getMemory(MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS)
        .orElse(Set.of());

        // The hand stack is read once, so every filter below judges candidates against the same
        // stack.
        ItemStack handItem = body.getMainHandItem();

        // Primary filter: with an empty hand look for sources, otherwise for reachable
        // destinations with room. Cheap tests run before the cached reachability checks.
        Predicate<BlockPos> base = (pos) -> {
            GlobalPos gp = new GlobalPos(level.dimension(), pos);
            // Positions are compared as dimension plus block position, the same form
            // setVisitedBlockPos stores.
            if (visited.contains(gp) || unreachable.contains(gp)) return false;

            BlockState state = level.getBlockState(pos);

            // Empty hand: a source qualifies when it holds at least one item the golem isn't
            // ignoring; the ignore test applies only with RETURN_UNPLACEABLE on.
            if (handItem.isEmpty()) {
                if (!this.sourceBlockType.test(state)) return false;
                // A source only counts if it holds an item the golem isn't ignoring.
                Container srcC = getContainerAt(level, pos);
                if (srcC == null) return false;
                for (int si = 0; si < srcC.getContainerSize(); si++) {
                    ItemStack srcItem = srcC.getItem(si);
                    if (!srcItem.isEmpty()
                        && !(ModConfigs.RETURN_UNPLACEABLE
                             && GolemIgnoreMemory.isIgnored(body, srcItem.getItem(), level.getGameTime()))) {
                        return true;
                    }
                }
                return false;
            }

            // Any candidate that isn't a destination drops a remembered entry at its canonical
            // position, so memory for a block that stopped being a destination is cleared when the
            // scan reaches it.
            if (!this.destinationBlockType.test(state)) {
                if (ModConfigs.REMEMBER_CHEST_CONTENTS) {
                    Map<BlockPos, Set<Item>> memory = GolemChestMemory.MEMORY.get(body);
                    if (memory != null) memory.remove(canonicalChestPos(level, pos));
                }
                return false;
            }

            // Reachability runs before the container lookup and slot scan; its results come from
            // the per-golem cache.
            if (!destinationReachable(level, pos, body)) return false;

            Container container = getContainerAt(level, pos);
            if (container == null) return false;

            // A drawer that accepts nothing in a simulated insert is marked visited, so this and
            // later searches skip it; one that accepts any amount qualifies without the memory or
            // room checks.
            if (container instanceof ResourceHandlerContainerWrapper wrapper) {
                BlockEntity be = wrapper.getBlockEntity();
                if (be != null && BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getNamespace().equals("storagedrawers")) {
                    Storage<ItemVariant> storage = wrapper.getStorage();
                    try (Transaction tx = Transaction.openOuter()) {
                        long inserted = storage.insert(ItemVariant.of(handItem), handItem.getCount(), tx);
                        if (inserted == 0) {
                            setVisitedBlockPos(body, level, pos);
                            return false;
                        }
                        return true;
                    }
                }
            }

            // With a known, non-empty entry, a non-potion item must be remembered there or share a
            // category with a remembered item. Potions, tipped arrows and empty entries go
            // straight to the room check.
            if (ModConfigs.REMEMBER_CHEST_CONTENTS) {
                Map<BlockPos, Set<Item>> memory = GolemChestMemory.MEMORY.get(body);
                BlockPos cpos = canonicalChestPos(level, pos);
                if (memory != null && memory.containsKey(cpos)) {
                    Set<Item> items = memory.get(cpos);
                    Item heldItem = handItem.getItem();
                    String itemName = heldItem.toString();
                    if (!items.isEmpty() && !itemName.contains("potion") && !itemName.contains("tipped_arrow")) {
                        if (!rememberedItemsAllow(items, handItem)) return false;
                    }
                }
            }

            // Room means an empty slot or a slot of the same item below its stack limit; item
            // components are not compared here.
            for (int di = 0; di < container.getContainerSize(); di++) {
                ItemStack ds = container.getItem(di);
                if (ds.isEmpty() || (ItemStack.isSameItem(ds, handItem) && ds.getCount() < ds.getMaxStackSize())) {
                    return true;
                }
            }
            return false;
        };

        // Destinations that already hold something, have room for the held item and pass
        // hasItemMatchingHandItem.
        Predicate<BlockPos> filled = (pos) -> {
            GlobalPos gp = new GlobalPos(level.dimension(), pos);
            if (unreachable.contains(gp)) return false;

            BlockState state = level.getBlockState(pos);
            if (!this.destinationBlockType.test(state)) return false;

            if (!destinationReachable(level, pos, body)) return false;

            Container container = getContainerAt(level, pos);
            if (container == null) return false;

            boolean nonEmpty = false;
            boolean hasSpace = false;
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack s = container.getItem(i);
                if (s.isEmpty()) {
                    hasSpace = true;
                } else {
                    nonEmpty = true;
                    if (ItemStack.isSameItem(s, handItem) && s.getCount() < s.getMaxStackSize()) hasSpace = true;
                }
            }
            // hasItemMatchingHandItem runs last, after the cheaper emptiness and room checks.
            return nonEmpty && hasSpace && hasItemMatchingHandItem(body, container);
        };

        // Same source rule as base for an empty hand. For a held item, unlike base, any memory
        // entry present is used whatever REMEMBER_CHEST_CONTENTS says, and drawers get no
        // simulated insert, only the slot scan.
        Predicate<BlockPos> fallback = (pos) -> {
            GlobalPos gp = new GlobalPos(level.dimension(), pos);
            if (visited.contains(gp) || unreachable.contains(gp)) return false;

            BlockState state = level.getBlockState(pos);

            if (handItem.isEmpty()) {
                if (!this.sourceBlockType.test(state)) return false;
                Container srcC = getContainerAt(level, pos);
                if (srcC == null) return false;
                for (int si = 0; si < srcC.getContainerSize(); si++) {
                    ItemStack srcItem = srcC.getItem(si);
                    if (!srcItem.isEmpty()
                        && !(ModConfigs.RETURN_UNPLACEABLE
                             && GolemIgnoreMemory.isIgnored(body, srcItem.getItem(), level.getGameTime()))) {
                        return true;
                    }
                }
                return false;
            }

            if (!this.destinationBlockType.test(state)) return false;

            if (!destinationReachable(level, pos, body)) return false;

            // Last resort: any destination with room, still filtered by remembered contents if known.
            Map<BlockPos, Set<Item>> mem = GolemChestMemory.MEMORY.get(body);
            if (mem != null) {
                Set<Item> known = mem.get(canonicalChestPos(level, pos));
                if (known != null && !known.isEmpty()) {
                    String itemName = handItem.getItem().toString();
                    if (!itemName.contains("potion") && !itemName.contains("tipped_arrow")) {
                        if (!rememberedItemsAllow(known, handItem)) return false;
                    }
                }
            }

            Container container = getContainerAt(level, pos);
            if (container == null) return false;
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack s = container.getItem(i);
                if (s.isEmpty() || (ItemStack.isSameItem(s, handItem) && s.getCount() < s.getMaxStackSize())) {
                    return true;
                }
            }
            return false;
        };

        // Only loaded chunks are scanned.
        List<BlockPos> candidates = containerCandidates(level, body);
        Optional<BlockPos> found;
        // Selection order: with PRIORITIZE_FILLED_CHESTS and a held item, filled then base;
        // otherwise base; then fallback. Candidates are sorted nearest first, so each step yields
        // the nearest position that passes its filter.
        if (ModConfigs.PRIORITIZE_FILLED_CHESTS && !handItem.isEmpty()) {
            found = firstMatch(candidates, filled);
            if (found.isEmpty()) found = firstMatch(candidates, base);
        } else {
            found = firstMatch(candidates, base);
        }
        if (found.isEmpty()) found = firstMatch(candidates, fallback);

        // No destination accepts the held item: return it to the nearest approachable source
        // with room for it. Gated on "Return Unplaceable Items".
        if (found.isEmpty() && !handItem.isEmpty() && ModConfigs.RETURN_UNPLACEABLE) {
            // Needs only an approach, not a walkable path, plus an empty slot or a same-item slot
            // below its limit.
            Predicate<BlockPos> sourceReturn = (pos) -> {
                GlobalPos gp = new GlobalPos(level.dimension(), pos);
                if (unreachable.contains(gp)) return false;
                BlockState state = level.getBlockState(pos);
                if (!this.sourceBlockType.test(state)) return false;
                if (!hasApproach(level, pos, body)) return false;
                Container c = getContainerAt(level, pos);
                if (c == null) return false;
                for (int i = 0; i < c.getContainerSize(); i++) {
                    ItemStack s = c.getItem(i);
                    if (s.isEmpty()
                        || (ItemStack.isSameItem(s, handItem) && s.getCount() < s.getMaxStackSize())) {
                        return true;
                    }
                }
                return false;
            };
            Optional<BlockPos> returnTarget = firstMatch(candidates, sourceReturn);
            // When no source qualifies either, found stays empty and no target is returned.
            if (returnTarget.isPresent()) {
                found = returnTarget;
            }
        }

        // Target the chest half the golem can best approach.
        return found.map(pos -> {
            // The target uses the better approached half of a double chest, with that half's own
            // block state and block entity. When no container is found there, map's null result
            // makes the Optional empty.
            BlockPos ipos = interactionHalf(level, pos, body);
            BlockState state = level.getBlockState(ipos);
            BlockEntity be = level.getBlockEntity(ipos);
            Container container = getContainerAt(level, ipos);
            if (container != null) {
                return new TransportItemsBetweenContainers.TransportItemTarget(ipos, container, be, state);
            }
            return null;
        });
    }

    // Container at a position: the combined chest container, a container block entity,
    // modded item storage (if enabled) or a worldly container holder's container.
    private static Container getContainerAt(Level level, BlockPos pos) {
        // Chests are checked first so a double chest yields the combined container of both halves;
        // the true argument requests it even when the chest would otherwise be blocked from
        // opening.
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock chestBlock) {
            Container combined = ChestBlock.getContainer(chestBlock, state, level, pos, true);
            if (combined != null) return combined;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Plain container block entities come next, then, with MODDED_SUPPORT on, Fabric item
        // storage looked up with a null side and wrapped so the rest of this class treats it as a
        // Container.
        if (blockEntity instanceof Container container) return container;
        if (ModConfigs.MODDED_SUPPORT) {
            var storage = ItemStorage.SIDED.find(level, pos, state, blockEntity, null);
            if (storage != null) return new ResourceHandlerContainerWrapper(storage, blockEntity);
        }
        if (state.getBlock() instanceof WorldlyContainerHolder holder) {
            return holder.getContainer(state, level, pos);
        }
        return null;
    }

    // Loaded block entities within the copper golem search box around the golem. Using the block
    // entity collection avoids scanning every air block in an enormous configured area.
    private List<BlockPos> containerCandidates(ServerLevel level, PathfinderMob body) {
        // Example: a horizontal radius of 32 gives chunkRadius 32 / 16 + 1 = 3, so a 7 by 7 square
        // of chunks is scanned; radius 4 gives 1, a 3 by 3 square. The extra ring covers a box
        // edge that crosses into the next chunk.
        int horizontal = getHorizontalSearchDistance(body);
        int vertical = getVerticalSearchDistance(body);
        BlockPos origin = body.blockPosition();
        int minX = origin.getX() - horizontal, maxX = origin.getX() + horizontal;
        int minY = origin.getY() - vertical, maxY = origin.getY() + vertical;
        int minZ = origin.getZ() - horizontal, maxZ = origin.getZ() + horizontal;
        int chunkRadius = Math.floorDiv(horizontal, 16) + 1;
        int centerChunkX = origin.getX() >> 4;
        int centerChunkZ = origin.getZ() >> 4;
        List<BlockPos> out = new ArrayList<>();
        for (int cx = centerChunkX - chunkRadius; cx <= centerChunkX + chunkRadius; cx++) {
            for (int cz = centerChunkZ - chunkRadius; cz <= centerChunkZ + chunkRadius; cz++) {
                // getChunkNow only returns chunks already loaded, so unloaded chunks are skipped
                // rather than loaded.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                for (BlockPos pos : chunk.getBlockEntities().keySet()) {
                    // The chunk square is wider than the search box, so block entities outside the
                    // exact box are dropped.
                    if (pos.getX() < minX || pos.getX() > maxX
                        || pos.getY() < minY || pos.getY() > maxY
                        || pos.getZ() < minZ || pos.getZ() > maxZ) {
                        continue;
                    }
                    out.add(pos);
                }
            }
        }
        // Nearest candidates first.
        out.sort(Comparator.comparingDouble(p -> body.distanceToSqr(Vec3.atCenterOf(p))));
        return out;
    }

    /**
     * The first position in list order that passes the filter, or empty when none does or the list
     * is empty.
     */
    private static Optional<BlockPos> firstMatch(List<BlockPos> candidates, Predicate<BlockPos> filter) {
        for (BlockPos pos : candidates) {
            if (filter.test(pos)) return Optional.of(pos);
        }
        return Optional.empty();
    }

    // Both halves of a double chest open one shared container, so remembered contents are keyed
    // to a single position: a right half maps to its connected half.
    private static BlockPos canonicalChestPos(Level level, BlockPos pos) {
        // LEFT and SINGLE chests and non-chest blocks keep their own position, while a RIGHT half
        // maps to its left half, so memory written from either half of a double chest lands on one
        // key.
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock) {
            ChestType type = state.getValue(ChestBlock.TYPE);
            if (type == ChestType.RIGHT) {
                return pos.relative(ChestBlock.getConnectedDirection(state));
            }
        }
        return pos;
    }
}
