package com.selnenia.bettercoppergolem.util;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.Item;

/**
 * Per-mob memory of item types the mob should ignore until a given game tick.
 * Entries are weakly keyed by the mob.
 */
public final class GolemIgnoreMemory {

    // Map<itemType, untilTick> per entity.
    private static final Map<PathfinderMob, Map<Item, Long>> IGNORED = new WeakHashMap<>();

    private GolemIgnoreMemory() {}

    // Records a postponement: the mob ignores this item until `untilTick`.
    public static void ignore(PathfinderMob mob, Item item, long untilTick) {
        IGNORED.computeIfAbsent(mob, k -> new HashMap<>()).put(item, untilTick);
    }

    /**
     * Whether the mob is still postponed relative to this item at this time.
     *
     * <p>Expired entries are removed as soon as they are queried.
     */
    public static boolean isIgnored(PathfinderMob mob, Item item, long nowTick) {
        Map<Item, Long> map = IGNORED.get(mob);
        if (map == null) return false;
        Long until = map.get(item);
        if (until == null) return false;
        // An entry ending at the current tick already counts as expired: with 100 stored, the item
        // is ignored at tick 99 but not at 100. Within this class, only this check and clear
        // remove entries.
        if (nowTick >= until) {
            map.remove(item);
            return false;
        }
        return true;
    }

    /** Deletes all of the postponed entries associated with the mob. */
    public static void clear(PathfinderMob mob) {
        IGNORED.remove(mob);
    }

    // Serialization support; returns the mob's ignored items and their expiry ticks, expired ones included.
    public static Map<Item, Long> entries(PathfinderMob mob) {
        Map<Item, Long> map = IGNORED.get(mob);
        if (map == null) return Map.of();
        // When there is an entry, this is the live map, so changes made through it change the
        // memory.
        return map;
    }
}
