// Stand-in for the game's LivingEntity (our own code, written from the project's callers): health, damage that
// Fabric's ALLOW_DAMAGE may cancel, death with AFTER_DEATH, equipment and hands, attributes, a brain, and pushing:
// pushEntities() calls doPush(Entity) for every living entity it overlaps.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<Attribute, Double> attributes = new HashMap<>();
	protected final Brain<?> brain = new Brain<>();
	private float health;
	private boolean dead;
	public int pushes;

	public LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
		attributes.putAll(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
	}

	@Override
	public void tick() {
		super.tick();
		setDeltaMovement(getDeltaMovement().scale(0.5)); // ground friction
		aiStep();
	}

	protected void aiStep() {
		serverAiStep();
		pushEntities();
	}

	protected void serverAiStep() {
	}

	protected void pushEntities() {
		for (Entity e : level.getAllEntities()) {
			// Two living entities count as touching when their centres are within 0.6 blocks,
			// whatever their boxes, unlike the game, which checks for overlapping bounding boxes.
			if (e != this && e instanceof LivingEntity && !e.isRemoved() && distanceToSqr(e) < 0.36) doPush(e);
		}
	}

	protected void doPush(Entity other) {
		pushes++;
		double dx = other.getX() - getX(), dz = other.getZ() - getZ();
		double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
		// Replaces the other's motion and leaves this entity's alone, while the game's push adds
		// to the motion of both.
		other.setDeltaMovement(new Vec3(dx / d * 0.05, 0, dz / d * 0.05));
	}

	public boolean canBeSeenAsEnemy() {
		return !dead && !isRemoved();
	}

	/** Takes damage unless a listener of ALLOW_DAMAGE cancels it; dies at 0 health. */
	public boolean hurt(DamageSource source, float amount) {
		if (dead || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
		health -= amount;
		if (health <= 0) die(source);
		return true;
	}

	public void die(DamageSource source) {
		dead = true;
		health = 0;
		ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
	}

	public Brain<?> getBrain() { return brain; }

	public double getAttributeValue(Attribute attribute) {
		return attributes.getOrDefault(attribute, attribute.defaultValue());
	}

	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public float getHealth() { return health; }
	/**
	 * No clamp here: the game keeps health between 0 and max health, while this stub keeps any
	 * value given.
	 */
	public void setHealth(float h) { health = h; dead = h <= 0; }
	public boolean isDeadOrDying() { return dead; }
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		out.putDouble("Health", health);
		if (!getMainHandItem().isEmpty()) out.store("MainHand", ItemStack.CODEC, getMainHandItem());
		ValueOutput attrs = out.child("attributes");
		attributes.forEach((a, v) -> attrs.putDouble(a.id(), v));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		in.child("attributes").ifPresent(attrs -> attributes.replaceAll((a, v) -> attrs.getDoubleOr(a.id(), v)));
		health = (float) in.getDoubleOr("Health", getMaxHealth());
		setItemInHand(InteractionHand.MAIN_HAND, in.read("MainHand", ItemStack.CODEC).orElse(ItemStack.EMPTY));
	}
}
