// Stand-in for the game's LivingEntity (our own code, written from the project's callers): health, hands,
// attributes and a brain.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
	private final Map<Attribute, Double> attributes = new HashMap<>();
	private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
	protected final Brain<?> brain = new Brain<>();
	private float health;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes.putAll(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
	}

	public Brain<?> getBrain() { return brain; }

	public double getAttributeValue(Attribute attribute) {
		return attributes.getOrDefault(attribute, attribute.defaultValue());
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return hands.getOrDefault(hand, ItemStack.EMPTY);
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		hands.put(hand, stack);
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
