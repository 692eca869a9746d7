package com.selnenia.bettercoppergolem.util;

import com.selnenia.bettercoppergolem.config.ModConfigs;

import net.minecraft.world.item.ItemStack;

/**
 * Item categories for SIMILAR_ITEMS: items whose ids end in the same word after an underscore
 * (oak_log and birch_log, iron_ingot and gold_ingot, white_wool and red_wool) share a category.
 * Single-word ids (stone, diamond) have none.
 */
public final class GolemItemCategories {

    private GolemItemCategories() {}

    private static String category(ItemStack stack) {
        String id = stack.getItem().toString();
        int cut = id.lastIndexOf('_');
        return cut < 0 ? null : id.substring(cut + 1);
    }

    public static boolean sameCategory(ItemStack a, ItemStack b) {
        String ca = category(a);
        return ca != null && ca.equals(category(b));
    }

    // The held item may join a stack of the same item, or with SIMILAR_ITEMS one of its category.
    public static boolean matchesForSorting(ItemStack hand, ItemStack stack) {
        if (ItemStack.isSameItem(hand, stack)) return true;
        return ModConfigs.SIMILAR_ITEMS && sameCategory(hand, stack);
    }
}
