// Stand-in for the game's PotionContents (our own code, written from the project's callers); potion().toString() reads
// "Optional[ResourceKey[minecraft:potion / minecraft:swiftness]]".
package net.minecraft.world.item.alchemy;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record PotionContents(Optional<ResourceKey<Potion>> potion) {
	private static final ResourceKey<Registry<Potion>> POTION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("potion"));

	/** e.g. "swiftness" or "minecraft:long_swiftness"; null when no valid id. */
	public static PotionContents of(String name) {
		Identifier id = Identifier.tryParse(name);
		return id == null ? null : new PotionContents(Optional.of(ResourceKey.create(POTION, id)));
	}

	public String name() {
		return potion.map(k -> k.identifier().toString()).orElse("");
	}
}
