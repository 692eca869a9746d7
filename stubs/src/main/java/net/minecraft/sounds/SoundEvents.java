// Stand-in for the game's SoundEvents (our own code, written from the project's callers).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent UI_BUTTON_CLICK = of("ui.button.click");
	public static final SoundEvent COPPER_GOLEM_ITEM_GET = of("entity.copper_golem.item_get");
	public static final SoundEvent COPPER_GOLEM_ITEM_NO_GET = of("entity.copper_golem.item_no_get");
	public static final SoundEvent COPPER_GOLEM_ITEM_DROP = of("entity.copper_golem.item_drop");
	public static final SoundEvent COPPER_GOLEM_ITEM_NO_DROP = of("entity.copper_golem.item_no_drop");

	/**
	 * Nothing is registered here, unlike the game, which registers each sound event.
	 */
	private static SoundEvent of(String path) {
		return new SoundEvent(Identifier.withDefaultNamespace(path));
	}
}
