// Stand-in for the game's BlockTags (our own code, written from the project's callers).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> COPPER_CHESTS = new TagKey<>(Identifier.withDefaultNamespace("copper_chests"));
}
