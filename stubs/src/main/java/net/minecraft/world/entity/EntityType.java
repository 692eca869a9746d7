// Stand-in for the game's EntityType (our own code, written from the project's callers): id, mob category, factory,
// size and, for living ones, the attribute builder.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.vehicle.ChestMinecart;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
	public static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();
	public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", MobCategory.MONSTER, Mob::new);
	public static final EntityType<Mob> COW = new EntityType<>("cow", MobCategory.CREATURE, Mob::new);
	public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", MobCategory.MISC, ArmorStand::new);
	public static final EntityType<ItemFrame> ITEM_FRAME = new EntityType<>("item_frame", MobCategory.MISC, ItemFrame::new);
	public static final EntityType<ChestMinecart> CHEST_MINECART = new EntityType<>("chest_minecart", MobCategory.MISC, ChestMinecart::new);
	public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", MobCategory.MISC, ItemEntity::new);
	public static final EntityType<AbstractArrow> ARROW = new EntityType<>("arrow", MobCategory.MISC, AbstractArrow::new);
	public static final EntityType<Entity> PLAYER = new EntityType<>("player", MobCategory.MISC, null);

	static {
		EntityTypes.bootstrap();
	}

	private final String id;
	private final MobCategory category;
	private final BiFunction<EntityType<T>, Level, T> factory;
	private final float width, height;
	private final Supplier<AttributeSupplier.Builder> attributes;

	private EntityType(String id, MobCategory category, BiFunction<EntityType<T>, Level, T> factory) {
		// Every type made by this constructor gets a 0.6 by 1.8 box, so cows, items, arrows and
		// frames all share one size, unlike the game's per-type dimensions.
		this(id, category, factory, 0.6F, 1.8F, null);
	}

	public EntityType(String id, MobCategory category, BiFunction<EntityType<T>, Level, T> factory, float width, float height,
			Supplier<AttributeSupplier.Builder> attributes) {
		this.id = id;
		this.category = category;
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.attributes = attributes;
		BY_ID.put(id, this);
	}

	/** A new entity of this type, or null for a type that cannot be made so (the player). */
	public T create(Level level) {
		return factory == null ? null : factory.apply(this, level);
	}

	public MobCategory getCategory() { return category; }
	public float width() { return width; }
	public float height() { return height; }
	public Supplier<AttributeSupplier.Builder> attributes() { return attributes; }

	@Override
	public String toString() {
		return id;
	}
}
