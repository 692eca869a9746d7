// Stand-in for the game's entity type list (our own code, written from the project's callers): the types part 001 names.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.golem.CopperGolem;

public final class EntityTypes {
	public static final EntityType<Entity> PLAYER = EntityType.PLAYER;
	public static final EntityType<CopperGolem> COPPER_GOLEM = new EntityType<>("copper_golem", MobCategory.MISC, CopperGolem::new, 0.49F, 0.98F, CopperGolem::createAttributes);

	public static void bootstrap() {
	}
}
