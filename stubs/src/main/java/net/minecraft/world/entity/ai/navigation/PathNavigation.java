// Stand-in for the game's PathNavigation (our own code, written from the project's callers): a breadth-first search
// over standable cells (air with a solid block below, one step up or down), and walking the path found at the mob's
// movement speed.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
	private static final int MAX_NODES = 20000;
	private final Mob mob;
	private Path path;
	private BlockPos requested;
	private int index;
	private double speedModifier;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public static boolean isStandable(Level level, BlockPos pos) {
		return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
				&& !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty();
	}

	/** A path to within {@code accuracy} blocks (Manhattan) of the target, or null when there is none within follow range. */
	public Path createPath(BlockPos target, int accuracy) {
		Level level = mob.level();
		BlockPos start = mob.blockPosition();
		int range = (int) mob.getAttributeValue(Attributes.FOLLOW_RANGE) + 16;
		Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
		ArrayDeque<BlockPos> open = new ArrayDeque<>();
		cameFrom.put(start, start);
		open.add(start);
		while (!open.isEmpty() && cameFrom.size() < MAX_NODES) {
			BlockPos at = open.poll();
			if (at.distManhattan(target) <= accuracy) {
				List<BlockPos> nodes = new ArrayList<>();
				for (BlockPos p = at; !p.equals(start); p = cameFrom.get(p)) nodes.add(0, p);
				return new Path(nodes, true);
			}
			for (Direction d : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
				for (int dy = -1; dy <= 1; dy++) {
					BlockPos next = at.relative(d).offset(0, dy, 0);
					if (cameFrom.containsKey(next) || Math.abs(next.getX() - start.getX()) > range
							|| Math.abs(next.getZ() - start.getZ()) > range || !isStandable(level, next)) continue;
					cameFrom.put(next, at);
					open.add(next);
				}
			}
		}
		return null;
	}

	public boolean moveTo(BlockPos target, int accuracy, double speedModifier) {
		this.requested = target;
		this.path = createPath(target, accuracy);
		this.index = 0;
		this.speedModifier = speedModifier;
		return path != null;
	}

	public BlockPos getTargetPos() {
		return requested;
	}

	public boolean isDone() {
		return path == null || index >= path.nodes().size();
	}

	public void stop() {
		path = null;
		requested = null;
	}

	/** Moves the mob toward the next cell of the path by its speed (blocks per tick). */
	public void tick() {
		if (isDone()) return;
		BlockPos node = path.nodes().get(index);
		double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		double dx = node.getX() + 0.5 - mob.getX(), dz = node.getZ() + 0.5 - mob.getZ();
		double dist = Math.sqrt(dx * dx + dz * dz);
		if (dist <= step) {
			mob.setPos(node.getX() + 0.5, node.getY(), node.getZ() + 0.5);
			index++;
		} else {
			mob.setPos(mob.getX() + dx / dist * step, node.getY(), mob.getZ() + dz / dist * step);
		}
	}
}
