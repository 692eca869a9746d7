// Stand-in for the game's Mob (our own code, written from the project's callers): its AI step each tick (the brain,
// then walking to the walk target), the player's right-click, and the despawn check against the nearest player with
// its category's distances.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);
	public int aiSteps;

	public Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	public PathNavigation getNavigation() { return navigation; }

	@Override
	public void tick() {
		super.tick();
		checkDespawn();
	}

	/** The brain's behaviours, then a step along the path to the walk target. */
	@Override
	protected void serverAiStep() {
		aiSteps++;
		if (!(level instanceof ServerLevel server)) return;
		brain.tick(server, this);
		WalkTarget walk = brain.getMemory(MemoryModuleType.WALK_TARGET).orElse(null);
		if (walk == null || walk.target().distManhattan(blockPosition()) <= walk.closeEnoughDist()) {
			if (walk != null) brain.eraseMemory(MemoryModuleType.WALK_TARGET);
			navigation.stop();
			return;
		}
		if (!walk.target().equals(navigation.getTargetPos())) navigation.moveTo(walk.target(), walk.closeEnoughDist(), walk.speedModifier());
		navigation.tick();
	}

	/** Whether the mob may despawn far from players (a golem stays). */
	public boolean removeWhenFarAway() {
		return true;
	}

	public void checkDespawn() {
		Player nearest = level.getNearestPlayer(this);
		if (nearest == null || !removeWhenFarAway()) return;
		double d = distanceToSqr(nearest);
		int hard = getType().getCategory().getDespawnDistance();
		int soft = getType().getCategory().getNoDespawnDistance();
		if (d > (double) hard * hard) discard();
		else if (d > (double) soft * soft && level.random.nextInt(800) == 0) discard();
	}

	/** A player's right-click on this mob. */
	public InteractionResult interact(Player player, InteractionHand hand) {
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}
}
