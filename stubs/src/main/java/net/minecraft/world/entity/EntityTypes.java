// Stand-in for the game's entity type list (our own code, written from the project's callers).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
	public static final EntityType<Player> PLAYER = register("player", new EntityType<>(null, 0.6F, 1.8F, LivingEntity::createLivingAttributes));
	public static final EntityType<CopperGolem> COPPER_GOLEM = register("copper_golem", new EntityType<>(CopperGolem::new, 0.49F, 0.98F, CopperGolem::createAttributes));

	private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
		return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), type);
	}

	public static void bootstrap() {
	}
}
