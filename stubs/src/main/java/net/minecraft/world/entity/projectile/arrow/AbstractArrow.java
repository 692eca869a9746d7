// Stand-in for the game's AbstractArrow (our own code, written from the project's callers): an arrow stuck in the
// ground counts its life in tickDespawn and is removed at 1200 ticks.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {
	private int life;

	public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		tickDespawn();
	}

	protected void tickDespawn() {
		life++;
		if (life >= 1200) discard();
	}
}
