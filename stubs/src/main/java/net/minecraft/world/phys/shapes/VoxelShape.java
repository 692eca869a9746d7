// Stand-in for the game's VoxelShape (our own code, written from the project's callers): a block's collision box
// (within the unit cube), or none.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB box) {
	public static final VoxelShape EMPTY = new VoxelShape(null);
	public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

	public boolean isEmpty() {
		return box == null;
	}

	public AABB bounds() {
		if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
		return box;
	}
}
