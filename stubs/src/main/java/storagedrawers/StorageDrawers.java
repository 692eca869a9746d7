// Stand-in for another mod's drawer block (namespace storagedrawers; our own code): one drawer slot holding up to 1024
// items of one kind, offered to other mods only through Fabric's item storage lookup (it is no Container).
package storagedrawers;

import java.util.Iterator;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StorageDrawers implements ModInitializer {
	public static final Block DRAWER = BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("storagedrawers", "oak_full_drawers_1"),
			new Block(VoxelShape.BLOCK, java.util.Set.of()) {
				@Override
				public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
					return new Drawer(pos, state);
				}
			});

	@Override
	public void onInitialize() {
		ItemStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> be instanceof Drawer d ? d : null, DRAWER);
	}

	public static class Drawer extends BlockEntity implements Storage<ItemVariant>, StorageView<ItemVariant> {
		private static final long CAPACITY = 1024;
		private ItemVariant variant = ItemVariant.blank();
		private long amount;

		Drawer(BlockPos pos, BlockState state) {
			super(pos, state);
		}

		private void set(ItemVariant v, long n, TransactionContext tx) {
			ItemVariant oldV = variant;
			long oldN = amount;
			tx.addUndo(() -> {
				variant = oldV;
				amount = oldN;
			});
			variant = n == 0 ? ItemVariant.blank() : v;
			amount = n;
		}

		@Override
		public long insert(ItemVariant resource, long max, TransactionContext tx) {
			if (resource.isBlank() || (!variant.isBlank() && !variant.equals(resource))) return 0;
			long n = Math.min(max, CAPACITY - amount);
			if (n > 0) set(resource, amount + n, tx);
			return n;
		}

		@Override
		public long extract(ItemVariant resource, long max, TransactionContext tx) {
			if (!variant.equals(resource)) return 0;
			long n = Math.min(max, amount);
			if (n > 0) set(resource, amount - n, tx);
			return n;
		}

		@Override
		public Iterator<StorageView<ItemVariant>> iterator() {
			return List.<StorageView<ItemVariant>>of(this).iterator();
		}

		@Override public ItemVariant getResource() { return variant; }
		@Override public long getAmount() { return amount; }
		@Override public boolean isResourceBlank() { return variant.isBlank(); }

		@Override
		public void saveAdditional(ValueOutput out) {
			if (!variant.isBlank()) out.store("Item", ItemStack.CODEC, variant.toStack((int) amount));
		}

		@Override
		public void loadAdditional(ValueInput in) {
			in.read("Item", ItemStack.CODEC).ifPresent(s -> {
				variant = ItemVariant.of(s);
				amount = s.getCount();
			});
		}
	}
}
