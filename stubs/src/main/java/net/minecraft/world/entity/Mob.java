// Stand-in for the game's Mob (our own code, written from the project's callers): its AI step each tick, and the
// despawn check against the nearest player with its category's distances.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
	public int aiSteps;

	public Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		checkDespawn();
	}

	@Override
	protected void serverAiStep() {
		aiSteps++;
	}

	public void checkDespawn() {
		Player nearest = level.getNearestPlayer(this);
		if (nearest == null) return;
		double d = distanceToSqr(nearest);
		int hard = getType().getCategory().getDespawnDistance();
		int soft = getType().getCategory().getNoDespawnDistance();
		if (d > (double) hard * hard) discard();
		else if (d > (double) soft * soft && level.random.nextInt(800) == 0) discard();
	}
}
