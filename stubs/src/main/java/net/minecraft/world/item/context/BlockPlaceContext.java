// Stand-in for the game's BlockPlaceContext (our own code, written from the project's callers): who places a block
// item, in which level, at which position.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
	private final Level level;
	private final Player player;
	private final BlockPos pos;

	public BlockPlaceContext(Level level, Player player, BlockPos pos) {
		this.level = level;
		this.player = player;
		this.pos = pos;
	}

	public Level getLevel() {
		return level;
	}

	/** The placing player; may be null. */
	public Player getPlayer() {
		return player;
	}

	public BlockPos getClickedPos() {
		return pos;
	}
}
