// Stand-in for the game's Mob (our own code, written from the project's callers): AI each tick (brain, then walking
// to the walk target) and the player's right-click.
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

public abstract class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	public PathNavigation getNavigation() { return navigation; }

	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel) serverAiStep();
	}

	/** The brain's behaviours, then a step along the path to the walk target. */
	protected void serverAiStep() {
		brain.tick((ServerLevel) level(), this);
		WalkTarget walk = brain.getMemory(MemoryModuleType.WALK_TARGET).orElse(null);
		if (walk == null) {
			navigation.stop();
			return;
		}
		if (walk.target().distManhattan(blockPosition()) <= walk.closeEnoughDist()) {
			brain.eraseMemory(MemoryModuleType.WALK_TARGET);
			navigation.stop();
			return;
		}
		if (!walk.target().equals(navigation.getTargetPos())) navigation.moveTo(walk.target(), walk.closeEnoughDist(), walk.speedModifier());
		navigation.tick();
	}

	/** A player's right-click on this mob. */
	public InteractionResult interact(Player player, InteractionHand hand) {
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}
}
