package com.selnenia.bettercoppergolem.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Per golem, per slot and chest position: a computed reach answer kept for VALID_TICKS game ticks,
 * so the path searches behind it don't run every tick.
 */
public final class GolemReachCache {

    private static final long VALID_TICKS = 20L;

    private record Key(int slot, BlockPos pos) {}

    private record Entry(Object value, long time) {}

    private static final Map<PathfinderMob, Map<Key, Entry>> CACHE = new WeakHashMap<>();

    private GolemReachCache() {}

    private static Object get(PathfinderMob body, int slot, BlockPos pos, long now, Supplier<Object> compute) {
        Map<Key, Entry> map = CACHE.computeIfAbsent(body, k -> new HashMap<>());
        Key key = new Key(slot, pos);
        Entry e = map.get(key);
        // A cached answer older than VALID_TICKS is computed again.
        if (e == null || now - e.time() >= VALID_TICKS) {
            e = new Entry(compute.get(), now);
            map.put(key, e);
        }
        return e.value();
    }

    // The position may be null (nothing found); that answer is cached too.
    public static BlockPos pos(PathfinderMob body, int slot, BlockPos chestPos, long now, Supplier<BlockPos> compute) {
        return (BlockPos) ((Optional<?>) get(body, slot, chestPos, now, () -> Optional.ofNullable(compute.get()))).orElse(null);
    }

    public static boolean flag(PathfinderMob body, int slot, BlockPos chestPos, long now, BooleanSupplier compute) {
        return (Boolean) get(body, slot, chestPos, now, compute::getAsBoolean);
    }
}
