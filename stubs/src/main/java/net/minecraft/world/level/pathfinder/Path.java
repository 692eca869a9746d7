// Stand-in for the game's Path (our own code, written from the project's callers): the cells to walk, start to end.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public record Path(List<BlockPos> nodes, boolean canReach) {
}
