// Stand-in for the game's ItemStack (our own code, written from the project's callers): an item, a count and components.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.alchemy.PotionContents;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	/** {"id": "minecraft:stone", "count": 5} plus "potion" for a potion's contents. */
	public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
		// Writes only id, count and the potion id; the game's codec writes every component and
		// lets a missing count default to 1, while the decoder here needs count to be present.
		JsonObject o = new JsonObject();
		o.add("id", BuiltInRegistries.ITEM.byNameCodec().toJson(stack.getItem()));
		o.addProperty("count", stack.getCount());
		PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
		if (potion != null) o.addProperty("potion", potion.name());
		return o;
	}, json -> {
		JsonObject o = json.getAsJsonObject();
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.byNameCodec().fromJson(o.get("id")), o.get("count").getAsInt());
		if (o.has("potion")) stack.set(DataComponents.POTION_CONTENTS, PotionContents.of(o.get("potion").getAsString()));
		return stack;
	});

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || count <= 0 || item == Items.AIR;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int n) {
		count += n;
	}

	public void shrink(int n) {
		count -= n;
	}

	/**
	 * Reads only the item's default; the game's stack reads its max stack size component, which a
	 * single stack can override.
	 */
	public int getMaxStackSize() {
		return getItem().getDefaultMaxStackSize();
	}

	public ItemStack copy() {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public ItemStack copyWithCount(int n) {
		ItemStack copy = copy();
		copy.count = n;
		return copy;
	}

	/** Takes up to n items off this stack into a new one. */
	public ItemStack split(int n) {
		int taken = Math.min(n, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		return (T) components.get(type);
	}

	public <T> void set(DataComponentType<T> type, T value) {
		components.put(type, value);
	}

	public Map<DataComponentType<?>, Object> getComponents() {
		return components;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && Objects.equals(a.components, b.components);
	}

	@Override
	public String toString() {
		return isEmpty() ? "empty" : count + " " + item;
	}
}
