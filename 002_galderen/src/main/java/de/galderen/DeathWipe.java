/*
 * Enforces a hardcore death penalty: on death a player loses inventory, experience, ender chest
 * and spawn point as configured, and everything marked as theirs is destroyed. Container blocks
 * they place get a persistent owner tag and a coordinate key in the player's list in the mod
 * state. Containers, armor stands and item frames that load while setPlacer has named a player get
 * the owner and that player's current life number. Each death raises the life number, so entities
 * tagged in an earlier life count as stale: they are removed at death in all levels, or, if they
 * load later, queued in onEntityLoad and discarded in tick.
 */
package de.galderen;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class DeathWipe {

    /**
     * Persistent attachments are saved with the block entity or entity, so ownership and life
     * survive restarts.
     */
    private static final AttachmentType<String> OWNER =
            AttachmentRegistry.createPersistent(Net.id("owner"), Codec.STRING);
    private static final AttachmentType<Integer> LIFE =
            AttachmentRegistry.createPersistent(Net.id("life"), Codec.INT);

    /**
     * Calling it loads the class, which runs the static initializers that register both attachment
     * types.
     */
    static void init() {}

    private final HardcoreMod mod;

    // Spieler, dessen Platzierung gerade verarbeitet wird; wird in jedem Tick zurueckgesetzt
    private ServerPlayer placer;
    // Beim Laden markierte veraltete Entitaeten, werden in tick() entfernt
    private final List<Entity> stale = new ArrayList<>();

    DeathWipe(HardcoreMod mod) {
        this.mod = mod;
    }

    public void setPlacer(ServerPlayer player) {
        this.placer = player;
    }

    // Besitzer am Behaelter (persistenter Anhang) und in der Liste des Spielers vermerken
    public void onBlockPlaced(Level level, Player player, BlockPos pos) {
        // Placements by non-players or outside a server level are not tracked.
        if (!(player instanceof ServerPlayer p) || !(level instanceof ServerLevel)) return;
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof Container)) return;
        UUID id = p.getUUID();
        be.setAttached(OWNER, id.toString());
        be.setChanged();
        List<String> list = mod.state().containers(id);
        // Key format is dimension;x;y;z, for example "minecraft:overworld;10;64;-5", which
        // wipeBlocks splits back into four parts.
        String key = level.dimension().identifier() + ";" + pos.getX() + ";" + pos.getY() + ";" + pos.getZ();
        // A repeated placement at the same spot adds no duplicate and does not save.
        if (!list.contains(key)) {
            list.add(key);
            mod.state().setContainers(id, list);
            mod.state().save();
        }
    }

    // Neue Entitaeten als Besitz des Platzierers markieren, veraltete vormerken
    void onEntityLoad(Entity entity) {
        String owner = entity.getAttached(OWNER);
        if (owner != null) {
            // Stale entities are only queued here; tick removes them.
            if (isStale(entity, owner)) stale.add(entity);
            return;
        }
        // Entities of these kinds that load without a placer set stay unowned and are never wiped.
        if (placer != null && (entity instanceof Container
                || entity instanceof ArmorStand
                || entity instanceof ItemFrame)) {
            entity.setAttached(OWNER, placer.getUUID().toString());
            // Records the owner's life number at placement for the later stale check.
            entity.setAttached(LIFE, mod.state().life(placer.getUUID()));
        }
    }

    void tick() {
        // placer is cleared every tick, so it only covers entities that load within the same tick
        // it was set.
        placer = null;
        if (stale.isEmpty()) return;
        for (Entity e : stale) if (!e.isRemoved()) remove(e);
        stale.clear();
    }

    // ---------------------------------------------------------------------

    public void onDeath(ServerPlayer p) {
        UUID id = p.getUUID();
        Config cfg = mod.config();

        // Was er gerade "in der Hand" hat gehoert sonst zu keinem Inventar
        // Cursor and 2x2 crafting grid are cleared before closing, since closing a dead player's
        // menu drops them; no stack is left outside the inventory that clearContent() would miss.
        p.containerMenu.setCarried(ItemStack.EMPTY);
        p.inventoryMenu.setCarried(ItemStack.EMPTY);
        p.inventoryMenu.getCraftSlots().clearContent();
        p.closeContainer();
        // Runs after closing the menu so the inventory clear catches everything.
        p.getInventory().clearContent();

        if (cfg.getBoolean("death.reset-xp", true)) {
            p.setExperienceLevels(0);
            p.setExperiencePoints(0);
            p.totalExperience = 0;
        }
        if (cfg.getBoolean("death.clear-ender-chest", true)) {
            p.getEnderChestInventory().clearContent();
        }
        if (cfg.getBoolean("death.reset-spawn", true)) {
            p.setRespawnPosition(null, false); // Welt-Spawn statt Bett
        }

        // Alle Container zerstoeren, die er platziert hat
        int removed = wipeBlocks(id);
        mod.state().setLife(id, mod.state().life(id) + 1);
        mod.state().save();

        // Veraltete markierte Entitaeten in allen Welten entfernen
        for (ServerLevel level : mod.server().getAllLevels()) {
            List<Entity> hit = new ArrayList<>();
            for (Entity e : level.getAllEntities()) {
                String owner = e.getAttached(OWNER);
                if (owner != null && isStale(e, owner)) hit.add(e);
            }
            hit.forEach(this::remove);
            // The reported count covers both blocks and entities.
            removed += hit.size();
        }

        if (cfg.getBoolean("death.broadcast", true)) {
            mod.server().getPlayerList().broadcastSystemMessage(
                    Component.literal("☠ ").withStyle(ChatFormatting.DARK_RED)
                            .append(Component.literal(p.getPlainTextName()).withStyle(ChatFormatting.RED))
                            .append(Component.literal(" hat alles verloren"
                                            + (removed > 0 ? " – " + removed + " Behälter wurden ausgelöscht." : "."))
                                    .withStyle(ChatFormatting.GRAY)), false);
        }
    }

    // ---------------------------------------------------------------------

    // Zerstoert alle Container des Spielers: Inhalt wird geleert, dann der Block entfernt.
    // Eintraege fuer Welten, die gerade nicht verfuegbar sind, bleiben erhalten.
    private int wipeBlocks(UUID id) {
        List<String> keep = new ArrayList<>();
        int removed = 0;
        for (String key : mod.state().containers(id)) {
            String[] s = key.split(";");
            // Malformed keys are dropped, since they are neither kept nor wiped.
            if (s.length != 4) continue;
            Identifier dim = Identifier.tryParse(s[0]);
            ServerLevel level = dim == null ? null
                    : mod.server().getLevel(ResourceKey.create(Registries.DIMENSION, dim));
            // Keys for an unavailable dimension are kept for a later death.
            if (level == null) { keep.add(key); continue; }

            BlockPos pos = new BlockPos(Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]));
            BlockEntity be = level.getBlockEntity(pos);
            // A block that was broken or replaced by someone else is skipped and its key dropped.
            if (be == null || !id.toString().equals(be.getAttached(OWNER))) continue; // abgebaut oder ersetzt

            // Emptied first so none of its contents remain once the block is gone.
            if (be instanceof Container c) c.clearContent();
            level.removeBlock(pos, false);
            removed++;
        }
        // Afterwards the list holds only the kept keys.
        mod.state().setContainers(id, keep);
        return removed;
    }

    // Veraltet, wenn ohne Leben-Vermerk oder in einem frueheren Leben des Besitzers platziert
    private boolean isStale(Entity e, String owner) {
        UUID id;
        try {
            id = UUID.fromString(owner);
        } catch (IllegalArgumentException e2) {
            // An owner tag that is not a UUID never counts as stale.
            return false;
        }
        Integer life = e.getAttached(LIFE);
        // A missing life tag counts as stale. Example: owner at life 2, entity tagged 1 is stale,
        // entity tagged 2 is kept.
        return life == null || life < mod.state().life(id);
    }

    private void remove(Entity entity) {
        // Held and worn items are emptied before discard so nothing is left behind.
        if (entity instanceof ItemFrame frame) frame.setItem(ItemStack.EMPTY, false);
        if (entity instanceof Container c) c.clearContent();
        if (entity instanceof ArmorStand stand) {
            for (EquipmentSlot slot : EquipmentSlot.values()) stand.setItemSlot(slot, ItemStack.EMPTY);
        }
        entity.discard();
    }
}
