// Stand-in for the game's TransportItemsBetweenContainers (our own code, written from the project's callers): a mob
// with an empty hand walks to a source container and takes items; holding items it walks to a destination that
// matches and puts them in; with nothing to do it cools down.
package net.minecraft.world.entity.ai.behavior;

import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TransportItemsBetweenContainers extends Behavior<PathfinderMob> {
	private static final int COOLDOWN_TICKS = 140;
	private static final long MEMORY_TICKS = 6000L;

	public enum ContainerInteractionState { PICKUP_ITEM, PICKUP_NO_ITEM, PLACE_ITEM, PLACE_NO_ITEM }

	public enum TransportItemState { TRAVELLING, QUEUING, INTERACTING }

	/** Called each tick at the target, with the ticks since arriving (from 1). */
	@FunctionalInterface
	public interface OnTargetReachedInteraction {
		void accept(PathfinderMob mob, TransportItemTarget target, int ticksSinceReachingTarget);
	}

	public record TransportItemTarget(BlockPos pos, Container container, BlockEntity blockEntity, BlockState state) {
	}

	private final float speedModifier;
	private final Predicate<BlockState> sourceBlockType;
	private final Predicate<BlockState> destinationBlockType;
	private final int horizontalSearchDistance;
	private final int verticalSearchDistance;
	private final Consumer<PathfinderMob> onStartTravelling;
	private final Map<ContainerInteractionState, OnTargetReachedInteraction> onTargetInteractionActions;
	private final Predicate<TransportItemTarget> shouldQueueForTarget;

	private TransportItemState state = TransportItemState.TRAVELLING;
	private int ticksSinceReachingTarget;
	private TransportItemTarget target;

	public TransportItemsBetweenContainers(float speedModifier, Predicate<BlockState> sourceBlockType, Predicate<BlockState> destinationBlockType,
			int horizontalSearchDistance, int verticalSearchDistance, Map<ContainerInteractionState, OnTargetReachedInteraction> onTargetInteractionActions,
			Consumer<PathfinderMob> onStartTravelling, Predicate<TransportItemTarget> shouldQueueForTarget) {
		super(ImmutableMap.of(MemoryModuleType.VISITED_BLOCK_POSITIONS, MemoryStatus.REGISTERED,
				MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS, MemoryStatus.REGISTERED,
				MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS, MemoryStatus.VALUE_ABSENT,
				MemoryModuleType.IS_PANICKING, MemoryStatus.VALUE_ABSENT));
		this.speedModifier = speedModifier;
		this.sourceBlockType = sourceBlockType;
		this.destinationBlockType = destinationBlockType;
		this.horizontalSearchDistance = horizontalSearchDistance;
		this.verticalSearchDistance = verticalSearchDistance;
		this.onTargetInteractionActions = onTargetInteractionActions;
		this.onStartTravelling = onStartTravelling;
		this.shouldQueueForTarget = shouldQueueForTarget;
	}

	@Override
	protected void start(ServerLevel level, PathfinderMob mob, long time) {
		onStartTravelling(mob);
	}

	@Override
	protected boolean canStillUse(ServerLevel level, PathfinderMob mob, long time) {
		return true;
	}

	@Override
	protected void stop(ServerLevel level, PathfinderMob mob, long time) {
		stopTargetingCurrentTarget(mob);
		mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
	}

	@Override
	protected void tick(ServerLevel level, PathfinderMob mob, long time) {
		if (target != null && !(level.getBlockState(target.pos()).equals(target.state()) && isWantedBlock(mob, target.state()))) {
			stopTargetingCurrentTarget(mob);
		}
		if (target == null) {
			Optional<TransportItemTarget> found = getTransportTarget(level, mob);
			if (found.isEmpty()) {
				enterCooldownAfterNoMatchingTargetFound(mob);
				return;
			}
			target = found.get();
			onStartTravelling(mob);
		}
		if (state == TransportItemState.TRAVELLING) {
			if (!isWithinTargetDistance(getInteractionRange(mob), target, level, mob, getCenterPos(mob))) {
				if (hasValidTravellingPath(level, target, mob)) {
					walkTowardsTarget(mob);
				} else {
					markVisitedBlockPosAsUnreachable(mob, level, target.pos());
					stopTargetingCurrentTarget(mob);
				}
				return;
			}
			mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
			state = TransportItemState.QUEUING;
		}
		if (state == TransportItemState.QUEUING) {
			if (shouldQueueForTarget.test(target)) return;
			state = TransportItemState.INTERACTING;
		}
		onReachedTarget(target, level, mob);
	}

	private int getHorizontalSearchDistance(PathfinderMob mob) {
		return mob.isPassenger() ? 1 : horizontalSearchDistance;
	}

	private int getVerticalSearchDistance(PathfinderMob mob) {
		return mob.isPassenger() ? 1 : verticalSearchDistance;
	}

	AABB getTargetSearchArea(PathfinderMob mob) {
		int h = getHorizontalSearchDistance(mob), v = getVerticalSearchDistance(mob);
		return mob.getBoundingBox().inflate(h, v, h);
	}

	private static Set<GlobalPos> getUnreachablePositions(PathfinderMob mob) {
		return mob.getBrain().getMemory(MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS).orElse(Set.of());
	}

	static Set<GlobalPos> getVisitedPositions(PathfinderMob mob) {
		return mob.getBrain().getMemory(MemoryModuleType.VISITED_BLOCK_POSITIONS).orElse(Set.of());
	}

	/** Waits at the target, then takes or puts items once. */
	protected void onReachedTarget(TransportItemTarget target, Level level, PathfinderMob mob) {
		if (!isWithinTargetDistance(getInteractionRange(mob) + 1, target, level, mob, getCenterPos(mob))) {
			onStartTravelling(mob);
			return;
		}
		ticksSinceReachingTarget++;
		onTargetInteraction(target, mob);
		if (ticksSinceReachingTarget >= 60) {
			doReachedTargetInteraction(mob, target.container(), this::pickUpItems, this::visitedWithoutSuccess, this::putDownItem, this::visitedWithoutSuccess);
			onStartTravelling(mob);
		}
	}

	private void visitedWithoutSuccess(PathfinderMob mob, Container container) {
		setVisitedBlockPos(mob, mob.level(), target.pos());
		stopTargetingCurrentTarget(mob);
	}

	private boolean hasValidTravellingPath(Level level, TransportItemTarget target, PathfinderMob mob) {
		return mob.getNavigation().createPath(target.pos(), 2) != null;
	}

	private boolean isWithinTargetDistance(double distance, TransportItemTarget target, Level level, PathfinderMob mob, Vec3 from) {
		AABB box = mob.getBoundingBox();
		return target.state().getCollisionShape(level, target.pos()).bounds().inflate(distance, distance, distance).move(target.pos())
				.intersects(AABB.ofSize(from, box.getXsize(), box.getYsize(), box.getZsize()));
	}

	Vec3 getCenterPos(PathfinderMob mob) {
		return new Vec3(mob.getX(), mob.getY() + mob.getBbHeight() / 2.0, mob.getZ());
	}

	void onStartTravelling(PathfinderMob mob) {
		state = TransportItemState.TRAVELLING;
		ticksSinceReachingTarget = 0;
		onStartTravelling.accept(mob);
	}

	/** Runs the interaction for what the mob is about to do at the target. */
	void onTargetInteraction(TransportItemTarget target, PathfinderMob mob) {
		ContainerInteractionState kind = mob.getMainHandItem().isEmpty()
				? (target.container().isEmpty() ? ContainerInteractionState.PICKUP_NO_ITEM : ContainerInteractionState.PICKUP_ITEM)
				: (hasItemMatchingHandItem(mob, target.container()) ? ContainerInteractionState.PLACE_ITEM : ContainerInteractionState.PLACE_NO_ITEM);
		OnTargetReachedInteraction action = onTargetInteractionActions.get(kind);
		if (action != null) action.accept(mob, target, ticksSinceReachingTarget);
	}

	void doReachedTargetInteraction(PathfinderMob mob, Container container, BiConsumer<PathfinderMob, Container> onPickupSuccess,
			BiConsumer<PathfinderMob, Container> onPickupFailure, BiConsumer<PathfinderMob, Container> onPlaceSuccess,
			BiConsumer<PathfinderMob, Container> onPlaceFailure) {
		if (mob.getMainHandItem().isEmpty()) {
			(container.isEmpty() ? onPickupFailure : onPickupSuccess).accept(mob, container);
		} else {
			(hasItemMatchingHandItem(mob, container) ? onPlaceSuccess : onPlaceFailure).accept(mob, container);
		}
	}

	void pickUpItems(PathfinderMob mob, Container container) {
		mob.setItemInHand(InteractionHand.MAIN_HAND, pickupItemFromContainer(container));
		mob.getBrain().eraseMemory(MemoryModuleType.VISITED_BLOCK_POSITIONS);
		mob.getBrain().eraseMemory(MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS);
		stopTargetingCurrentTarget(mob);
	}

	void stopTargetingCurrentTarget(PathfinderMob mob) {
		target = null;
		ticksSinceReachingTarget = 0;
		state = TransportItemState.TRAVELLING;
	}

	protected void enterCooldownAfterNoMatchingTargetFound(PathfinderMob mob) {
		stopTargetingCurrentTarget(mob);
		mob.getBrain().setMemoryWithExpiry(MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS, COOLDOWN_TICKS, COOLDOWN_TICKS);
		mob.getBrain().eraseMemory(MemoryModuleType.VISITED_BLOCK_POSITIONS);
		mob.getBrain().eraseMemory(MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS);
	}

	private void markVisitedBlockPosAsUnreachable(PathfinderMob mob, Level level, BlockPos pos) {
		Set<GlobalPos> unreachable = new HashSet<>(getUnreachablePositions(mob));
		unreachable.add(new GlobalPos(level.dimension(), pos));
		mob.getBrain().setMemoryWithExpiry(MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS, unreachable, MEMORY_TICKS);
	}

	/** Tops up stacks of the held item, then fills empty slots. */
	protected void putDownItem(PathfinderMob mob, Container container) {
		ItemStack hand = mob.getMainHandItem();
		for (int pass = 0; pass < 2 && !hand.isEmpty(); pass++) {
			for (int i = 0; i < container.getContainerSize() && !hand.isEmpty(); i++) {
				ItemStack slot = container.getItem(i);
				if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, hand)) {
					int n = Math.min(hand.getCount(), slot.getMaxStackSize() - slot.getCount());
					slot.grow(Math.max(0, n));
					hand.shrink(Math.max(0, n));
				} else if (pass == 1 && slot.isEmpty()) {
					container.setItem(i, hand.split(hand.getCount()));
				}
			}
		}
		container.setChanged();
		mob.setItemInHand(InteractionHand.MAIN_HAND, hand.isEmpty() ? ItemStack.EMPTY : hand);
	}

	private static ItemStack pickupItemFromContainer(Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			if (!container.getItem(i).isEmpty()) return container.removeItem(i, 16);
		}
		return ItemStack.EMPTY;
	}

	protected void setVisitedBlockPos(PathfinderMob mob, Level level, BlockPos pos) {
		Set<GlobalPos> visited = new HashSet<>(getVisitedPositions(mob));
		visited.add(new GlobalPos(level.dimension(), pos));
		if (visited.size() > 10) enterCooldownAfterNoMatchingTargetFound(mob);
		else mob.getBrain().setMemoryWithExpiry(MemoryModuleType.VISITED_BLOCK_POSITIONS, visited, MEMORY_TICKS);
	}

	private static boolean hasItemMatchingHandItem(PathfinderMob mob, Container container) {
		ItemStack hand = mob.getMainHandItem();
		if (container.isEmpty()) return true;
		for (int i = 0; i < container.getContainerSize(); i++) if (ItemStack.isSameItem(container.getItem(i), hand)) return true;
		return false;
	}

	private static double getInteractionRange(PathfinderMob mob) {
		return 1.0;
	}

	private boolean isWantedBlock(PathfinderMob mob, BlockState state) {
		return mob.getMainHandItem().isEmpty() ? sourceBlockType.test(state) : destinationBlockType.test(state);
	}

	private void walkTowardsTarget(PathfinderMob mob) {
		if (target != null) BehaviorUtils.setWalkAndLookTargetMemories(mob, target.pos(), speedModifier, 1);
	}

	/** The nearest wanted container in the search area not visited or unreachable yet. */
	private Optional<TransportItemTarget> getTransportTarget(ServerLevel level, PathfinderMob mob) {
		AABB area = getTargetSearchArea(mob);
		Set<GlobalPos> skip = new HashSet<>(getVisitedPositions(mob));
		skip.addAll(getUnreachablePositions(mob));
		List<BlockEntity> found = new ArrayList<>();
		for (LevelChunk chunk : level.chunks()) {
			for (BlockEntity be : chunk.getBlockEntities().values()) {
				BlockPos p = be.getBlockPos();
				if (area.intersects(new AABB(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1))
						&& !skip.contains(new GlobalPos(level.dimension(), p)) && isWantedBlock(mob, be.getBlockState())) found.add(be);
			}
		}
		found.sort(Comparator.comparingDouble(be -> mob.distanceToSqr(Vec3.atCenterOf(be.getBlockPos()))));
		for (BlockEntity be : found) {
			Container c = be.getBlockState().getBlock() instanceof ChestBlock chest
					? ChestBlock.getContainer(chest, be.getBlockState(), level, be.getBlockPos(), true) : be instanceof Container own ? own : null;
			if (c != null && (mob.getMainHandItem().isEmpty() ? !c.isEmpty() : hasItemMatchingHandItem(mob, c))) {
				return Optional.of(new TransportItemTarget(be.getBlockPos(), c, be, be.getBlockState()));
			}
		}
		return Optional.empty();
	}
}
