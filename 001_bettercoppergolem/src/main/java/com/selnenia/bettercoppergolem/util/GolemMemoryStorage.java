package com.selnenia.bettercoppergolem.util;

import com.mojang.serialization.Codec;
import com.selnenia.bettercoppergolem.config.ModConfigs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Save/load of the container memory and the postponed-item memory in the
 * golem's entity data, plus cleaning of both.
 *
 * <p>The saved data lives under a single namespaced root, and groups two
 * data flows:
 * <ul>
 *   <li><b>Chest memory:</b> POSITION -&gt; ITEM TYPES structure.
 *       Dimension-tied (block positions are level-local), and written only
 *       while the corresponding option is on.</li>
 *   <li><b>Postponed items:</b> for each item type the tick until which
 *       the golem ignores it.</li>
 * </ul>
 */
public final class GolemMemoryStorage {

    private static final String ROOT_KEY = "BetterCopperGolemMemory";

    private static final Codec<Item> ITEM_CODEC = BuiltInRegistries.ITEM.byNameCodec();

    private GolemMemoryStorage() {}

    // Writes this mob's memory into the given output.
    public static void save(PathfinderMob mob, ValueOutput output) {
        // Only save what the option allows; when it's off the chest memory is left out.
        Map<BlockPos, Set<Item>> chests = Map.of();
        if (ModConfigs.REMEMBER_CHEST_CONTENTS) {
            Map<BlockPos, Set<Item>> remembered = GolemChestMemory.MEMORY.get(mob);
            if (remembered != null) chests = remembered;
        }

        // Only non-expired ignored items are saved.
        long now = mob.level().getGameTime();
        Map<Item, Long> ignored = new HashMap<>();
        for (Map.Entry<Item, Long> entry : GolemIgnoreMemory.entries(mob).entrySet()) {
            // The strict comparison matches isIgnored: an entry ending exactly at now is dropped.
            if (entry.getValue() > now) {
                ignored.put(entry.getKey(), entry.getValue());
            }
        }

        // Nothing to save.
        if (chests.isEmpty() && ignored.isEmpty()) return;

        ValueOutput root = output.child(ROOT_KEY);

        if (!chests.isEmpty()) {
            // Tag the chest data with the current dimension.
            root.store("Dimension", Level.RESOURCE_KEY_CODEC, mob.level().dimension());
            ValueOutput.ValueOutputList chestList = root.childrenList("Chests");
            for (Map.Entry<BlockPos, Set<Item>> entry : chests.entrySet()) {
                ValueOutput chest = chestList.addChild();
                // The position is packed into one long; load unpacks it with BlockPos.of.
                chest.putLong("Pos", entry.getKey().asLong());
                ValueOutput.TypedOutputList<Item> items = chest.list("Items", ITEM_CODEC);
                for (Item item : entry.getValue()) items.add(item);
            }
        }

        if (!ignored.isEmpty()) {
            ValueOutput.ValueOutputList ignoredList = root.childrenList("Ignored");
            for (Map.Entry<Item, Long> entry : ignored.entrySet()) {
                ValueOutput ignoredItem = ignoredList.addChild();
                ignoredItem.store("Item", ITEM_CODEC, entry.getKey());
                // Until is the absolute game tick, not the ticks remaining.
                ignoredItem.putLong("Until", entry.getValue());
            }
        }
    }

    // Restores the mob's memory from the saved entity data.
    public static void load(PathfinderMob mob, ValueInput input) {
        Optional<ValueInput> found = input.child(ROOT_KEY);
        if (found.isEmpty()) return;
        ValueInput root = found.get();

        // Chest memory only if it's still our dimension (block positions don't convert between worlds).
        if (ModConfigs.REMEMBER_CHEST_CONTENTS && isSameDimension(mob, root)) {
            Map<BlockPos, Set<Item>> chests = new HashMap<>();
            for (ValueInput chest : root.childrenListOrEmpty("Chests")) {
                Optional<Long> pos = chest.getLong("Pos");
                // Entries without a position are skipped.
                if (pos.isEmpty()) continue;

                Set<Item> items = new HashSet<>();
                for (Item item : chest.listOrEmpty("Items", ITEM_CODEC)) {
                    // Air is never kept as a remembered item type.
                    if (item != Items.AIR) items.add(item);
                }
                chests.put(BlockPos.of(pos.get()), items);
            }
            // An empty result leaves any existing chest memory for the mob in place.
            if (!chests.isEmpty()) {
                GolemChestMemory.MEMORY.put(mob, chests);
            }
        }

        // Ignored items, already-expired ones are filtered out upon check.
        for (ValueInput ignoredItem : root.childrenListOrEmpty("Ignored")) {
            Optional<Item> item = ignoredItem.read("Item", ITEM_CODEC);
            Optional<Long> until = ignoredItem.getLong("Until");
            if (item.isPresent() && until.isPresent() && item.get() != Items.AIR) {
                // Each entry replaces any tick already held for the same item.
                GolemIgnoreMemory.ignore(mob, item.get(), until.get());
            }
        }
    }

    /**
     * Whether the player performed the gesture that triggers memory clearing:
     * sneaking with the main hand empty, main-hand interaction only.
     */
    public static boolean isClearGesture(Player player, InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND && player.isShiftKeyDown() && player.getMainHandItem().isEmpty();
    }

    /**
     * Clears the memory of this golem, or, if memory sharing and chest
     * memory are both on, of every golem of the same class within the share
     * range. Server side only.
     */
    public static void clearWithSharedGroup(PathfinderMob mob) {
        // On the client this does nothing.
        if (!(mob.level() instanceof ServerLevel level)) return;

        List<? extends PathfinderMob> golems = List.of(mob);
        if (ModConfigs.SHARE_MEMORY && ModConfigs.REMEMBER_CHEST_CONTENTS) {
            // The search uses the mob's runtime class, so subclass instances also match. The mob
            // itself lies inside its inflated box, so it is always included. The box reaches the
            // range in blocks past the mob's box on each axis, so it is a cube, not a sphere.
            golems = level.getEntitiesOfClass(mob.getClass(),
                    mob.getBoundingBox().inflate(clampedShareRange()));
        }

        for (PathfinderMob golem : golems) {
            clear(golem);
            // Twelve sparks at three quarters of each golem's height mark every golem that was
            // cleared.
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    golem.getX(), golem.getY() + golem.getBbHeight() * 0.75, golem.getZ(),
                    12, 0.25D, 0.25D, 0.25D, 0.0D);
        }
    }

    /** Deletes the chest memory, the ignored items, and the brain's transport memories for this golem. */
    public static void clear(PathfinderMob mob) {
        GolemChestMemory.MEMORY.remove(mob);
        GolemIgnoreMemory.clear(mob);
        // Erasing the brain's transport memories as well keeps the golem from carrying on with
        // positions and cooldowns from before the clear.
        mob.getBrain().eraseMemory(MemoryModuleType.VISITED_BLOCK_POSITIONS);
        mob.getBrain().eraseMemory(MemoryModuleType.UNREACHABLE_TRANSPORT_BLOCK_POSITIONS);
        mob.getBrain().eraseMemory(MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS);
    }

    // Share range clamped to 1-64.
    private static int clampedShareRange() {
        int r = ModConfigs.MEMORY_SHARE_RANGE;
        // For example, 100 gives 64, and 0 or any negative value gives 1.
        if (r > 64) return 64;
        if (r < 1) return 1;
        return r;
    }

    private static boolean isSameDimension(PathfinderMob mob, ValueInput root) {
        Optional<ResourceKey<Level>> dimension = root.read("Dimension", Level.RESOURCE_KEY_CODEC);
        // A missing or unreadable dimension counts as a mismatch.
        return dimension.isPresent() && dimension.get().equals(mob.level().dimension());
    }
}
