// Stand-in for the game's Entity (our own code, written from the project's callers): id, UUID, position, box, motion,
// age in ticks, removal, Fabric's attachments and the save data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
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
	private boolean shiftKeyDown;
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
	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }
	public void setYRot(float r) { yRot = r; }
	public void setXRot(float r) { xRot = r; }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public float getBbWidth() { return type.width(); }
	public float getBbHeight() { return type.height(); }
	public boolean isPassenger() { return false; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public AABB getBoundingBox() {
		double w = getBbWidth() / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
	}

	public double distanceToSqr(Entity o) {
		return position().distanceToSqr(o.position());
	}

	public double distanceToSqr(Vec3 p) {
		return position().distanceToSqr(p);
	}

	public boolean isRemoved() { return removed; }

	/**
	 * Only sets the flag, so the entity stays in its level's list, unlike the game, where
	 * discarding also takes it out of the level.
	 */
	public void discard() {
		removed = true;
	}

	/** No one listens to sounds in the stand-in. */
	public void playSound(SoundEvent sound) {
	}

	/** The save data: type id, position, attachments, then the entity's own data. */
	public void save(ValueOutput out) {
		out.putString("id", "minecraft:" + type);
		// The position is saved as separate X, Y and Z values, while the game writes it as one Pos
		// list of three doubles, so data saved here does not match the game's format.
		out.putDouble("X", x);
		out.putDouble("Y", y);
		out.putDouble("Z", z);
		out.json().add("attachments", saveAttachments());
		addAdditionalSaveData(out);
	}

	public void load(ValueInput in) {
		setPos(in.getDoubleOr("X", 0), in.getDoubleOr("Y", 0), in.getDoubleOr("Z", 0));
		in.child("attachments").ifPresent(a -> loadAttachments(a.json()));
		readAdditionalSaveData(in);
	}

	protected void addAdditionalSaveData(ValueOutput out) {
	}

	protected void readAdditionalSaveData(ValueInput in) {
	}

	@Override
	public String toString() {
		return type + "#" + id + String.format(java.util.Locale.ROOT, " at %.2f %.2f %.2f", x, y, z);
	}
}
