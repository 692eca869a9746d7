// Stand-in for the game's Entity (our own code, written from the project's callers): id, UUID, position, motion,
// age in ticks, removal, and Fabric's attachments.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity extends AttachmentTarget.Holder {
	private static final AtomicInteger IDS = new AtomicInteger();
	private final EntityType<?> type;
	private final int id = IDS.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	protected Level level;
	private double x, y, z;
	private float yRot, xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	private boolean removed;
	public int tickCount;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public void tick() {
		tickCount++;
		setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
	}

	public EntityType<?> getType() { return type; }
	public int getId() { return id; }
	public UUID getUUID() { return uuid; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vec3 position() { return new Vec3(x, y, z); }
	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }
	public void setYRot(float r) { yRot = r; }
	public void setXRot(float r) { xRot = r; }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double distanceToSqr(Entity o) {
		return position().distanceToSqr(o.position());
	}

	public boolean isRemoved() { return removed; }

	public void discard() {
		removed = true;
	}

	@Override
	public String toString() {
		return type + "#" + id + String.format(java.util.Locale.ROOT, " at %.2f %.2f %.2f", x, y, z);
	}
}
