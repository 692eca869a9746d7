/*
 * Adapts a Fabric item Storage to the vanilla Container interface, so code written for containers
 * can read and move items through it. A slot index is the position of a view in the storage's
 * iteration order, so every slot call walks the views from the start. Removals run in an outer
 * transaction that is committed only when something was extracted.
 */
package com.selnenia.bettercoppergolem.util;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ResourceHandlerContainerWrapper implements Container {

    private final Storage<ItemVariant> storage;
    private final BlockEntity blockEntity;

    public ResourceHandlerContainerWrapper(Storage<ItemVariant> storage, BlockEntity blockEntity) {
        this.storage = storage;
        this.blockEntity = blockEntity;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public Storage<ItemVariant> getStorage() {
        return storage;
    }

    @Override
    public int getContainerSize() {
        int size = 0;
        // The size is recomputed on each call by counting views, so it follows whatever views the
        // storage exposes right now.
        for (StorageView<ItemVariant> ignoredView : storage) {
            size++;
        }
        return size;
    }

    @Override
    public boolean isEmpty() {
        for (StorageView<ItemVariant> view : storage) {
            // A view counts as filled only when it holds a non-blank resource with a positive
            // amount.
            if (!view.isResourceBlank() && view.getAmount() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        int currentIndex = 0;
        for (StorageView<ItemVariant> view : storage) {
            if (currentIndex == slot) {
                if (view.isResourceBlank()) {
                    return ItemStack.EMPTY;
                }
                // Builds a new stack from the view's resource and amount; a view holding 16 units
                // yields a stack of 16.
                return view.getResource().toStack((int) view.getAmount());
            }
            currentIndex++;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        int currentIndex = 0;
        try (Transaction transaction = Transaction.openOuter()) {
            for (StorageView<ItemVariant> view : storage) {
                if (currentIndex == slot) {
                    if (view.isResourceBlank()) {
                        return ItemStack.EMPTY;
                    }
                    ItemVariant resource = view.getResource();
                    // Extraction is by resource on the whole storage, not on this view alone, so
                    // with amount 5 the units may come from any view holding the same item.
                    long extracted = storage.extract(resource, amount, transaction);
                    if (extracted > 0) {
                        transaction.commit();
                        return resource.toStack((int) extracted);
                    }
                    // Leaving the try block without a commit rolls the transaction back.
                    return ItemStack.EMPTY;
                }
                currentIndex++;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Asks for up to 64 units from the slot.
        return removeItem(slot, 64);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        try (Transaction transaction = Transaction.openOuter()) {
            // The slot argument is ignored: the storage places the item wherever it accepts it,
            // and any units it refuses are not inserted.
            storage.insert(ItemVariant.of(stack), stack.getCount(), transaction);
            transaction.commit();
        }
    }

    @Override
    public void setChanged() {
        // No-op.
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        // No-op.
    }
}
