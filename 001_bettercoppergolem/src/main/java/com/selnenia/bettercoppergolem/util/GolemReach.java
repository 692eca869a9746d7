package com.selnenia.bettercoppergolem.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Where a golem can stand to use a chest. "Interactable": a cell the golem can stand in within the
 * horizontal and vertical reach of the chest. "Reachable": such a cell the golem can also walk to
 * from where it is now.
 */
public final class GolemReach {

    private GolemReach() {}

    // Standable cells around the chest within reach, nearest to the golem first.
    private static List<BlockPos> interactable(Level level, PathfinderMob body, BlockPos chest, int horizontal, int vertical) {
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -horizontal; dx <= horizontal; dx++) {
            for (int dy = -vertical; dy <= vertical; dy++) {
                for (int dz = -horizontal; dz <= horizontal; dz++) {
                    BlockPos p = chest.offset(dx, dy, dz);
                    if (!p.equals(chest) && standable(level, p)) out.add(p);
                }
            }
        }
        out.sort(Comparator.comparingDouble(p -> body.distanceToSqr(Vec3.atCenterOf(p))));
        return out;
    }

    // Room for the golem (no collision) with something solid below.
    private static boolean standable(Level level, BlockPos p) {
        return level.getBlockState(p).getCollisionShape(level, p).isEmpty()
                && !level.getBlockState(p.below()).getCollisionShape(level, p.below()).isEmpty();
    }

    private static boolean walkable(PathfinderMob body, BlockPos p) {
        if (p.equals(body.blockPosition())) return true;
        Path path = body.getNavigation().createPath(p, 0);
        return path != null && path.canReach();
    }

    public static BlockPos nearestInteractablePos(Level level, PathfinderMob body, BlockPos chest, int horizontal, int vertical) {
        List<BlockPos> cells = interactable(level, body, chest, horizontal, vertical);
        return cells.isEmpty() ? null : cells.get(0);
    }

    public static BlockPos nearestReachablePos(Level level, PathfinderMob body, BlockPos chest, int horizontal, int vertical) {
        for (BlockPos p : interactable(level, body, chest, horizontal, vertical)) {
            if (walkable(body, p)) return p;
        }
        return null;
    }

    public static boolean hasInteractable(Level level, PathfinderMob body, BlockPos chest, int horizontal, int vertical) {
        return nearestInteractablePos(level, body, chest, horizontal, vertical) != null;
    }

    public static boolean hasReachable(Level level, PathfinderMob body, BlockPos chest, int horizontal, int vertical) {
        return nearestReachablePos(level, body, chest, horizontal, vertical) != null;
    }
}
