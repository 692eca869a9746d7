// Stand-in for the game's LivingEntity (our own code, written from the project's callers): health, damage that
// Fabric's ALLOW_DAMAGE may cancel, death with AFTER_DEATH, equipment, and pushing: pushEntities() calls
// doPush(Entity) for every living entity it overlaps.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health = 20;
	private boolean dead;
	public int pushes;

	public LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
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
			if (e != this && e instanceof LivingEntity && !e.isRemoved() && distanceToSqr(e) < 0.36) doPush(e);
		}
	}

	protected void doPush(Entity other) {
		pushes++;
		double dx = other.getX() - getX(), dz = other.getZ() - getZ();
		double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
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

	public float getHealth() { return health; }
	public void setHealth(float h) { health = h; dead = h <= 0; }
	public boolean isDeadOrDying() { return dead; }
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
}
