/*
 * Removes a broken block's position from every memory map in GolemChestMemory.MEMORY after a
 * player breaks that block.
 */
package com.selnenia.bettercoppergolem.events;

import com.selnenia.bettercoppergolem.util.GolemChestMemory;

import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;

public class GolemChestMemoryEvents {

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Only the exact broken position is removed, and removing an absent key does nothing.
            // Blocks broken by anything other than a player never reach this listener.
            for (Map<BlockPos, Set<Item>> memory : GolemChestMemory.MEMORY.values()) {
                memory.remove(pos);
            }
        });
    }
}
