package com.selnenia.bettercoppergolem.util;

import com.selnenia.bettercoppergolem.config.ModConfigs;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class GolemUtils {

    /**
     * Where a golem may put items: chests and trapped chests, barrels while BARRELS_SUPPORT, shulker
     * boxes while SHULKERS_SUPPORT and drawer blocks while MODDED_SUPPORT. The settings are read on
     * every test, so changes apply at once.
     */
    public static final Predicate<BlockState> BARREL_AND_CHEST_DESTINATION = state ->
            state.is(Blocks.CHEST) || state.is(Blocks.TRAPPED_CHEST)
            || (ModConfigs.BARRELS_SUPPORT && state.getBlock() instanceof BarrelBlock)
            || (ModConfigs.SHULKERS_SUPPORT && state.getBlock() instanceof ShulkerBoxBlock)
            || (ModConfigs.MODDED_SUPPORT && BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("storagedrawers"));

    private GolemUtils() {}
}
