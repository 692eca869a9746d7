// Stand-in for the game's Entity (our own code, written from the project's callers): a thing in a level with a
// position, a box and save data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static int nextId;

	private final int id = ++nextId;
	private final EntityType<?> type;
	private Level level;
	private double x, y, z;
	private boolean shiftKeyDown;
	private boolean removed;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public int getId() { return id; }
	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vec3 position() { return new Vec3(x, y, z); }
	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
	public float getBbWidth() { return type.width(); }
	public float getBbHeight() { return type.height(); }
	public boolean isPassenger() { return false; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	public boolean isRemoved() { return removed; }
	public void discard() { removed = true; }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public AABB getBoundingBox() {
		double w = getBbWidth() / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
	}

	public double distanceToSqr(Vec3 p) {
		return position().distanceToSqr(p);
	}

	/** No one listens to sounds in the stand-in. */
	public void playSound(SoundEvent sound) {
	}

	public void tick() {
	}

	/** The save data: type id, position, then the entity's own data. */
	public void save(ValueOutput out) {
		out.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
		out.putDouble("X", x);
		out.putDouble("Y", y);
		out.putDouble("Z", z);
		addAdditionalSaveData(out);
	}

	public void load(ValueInput in) {
		setPos(in.getDoubleOr("X", 0), in.getDoubleOr("Y", 0), in.getDoubleOr("Z", 0));
		readAdditionalSaveData(in);
	}

	protected void addAdditionalSaveData(ValueOutput out) {
	}

	protected void readAdditionalSaveData(ValueInput in) {
	}
}
