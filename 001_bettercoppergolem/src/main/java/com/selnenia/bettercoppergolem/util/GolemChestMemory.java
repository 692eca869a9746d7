package com.selnenia.bettercoppergolem.util;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.Item;

/**
 * Per-golem memory of what each chest held: chest position to the item types seen in it.
 * Weakly keyed, so removed golems are forgotten.
 */
public final class GolemChestMemory {

    public static final Map<PathfinderMob, Map<BlockPos, Set<Item>>> MEMORY = new WeakHashMap<>();

    private GolemChestMemory() {}
}
