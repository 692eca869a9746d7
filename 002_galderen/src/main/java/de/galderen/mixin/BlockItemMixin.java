/*
 * Reports each successful block placement to the death wipe of the running HardcoreMod, with the
 * level, the placing player and the clicked position taken from the placement context.
 */
package de.galderen.mixin;

import de.galderen.HardcoreMod;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Meldet dem Death-Wipe jeden Block, den ein Spieler gesetzt hat. */
@Mixin(BlockItem.class)
abstract class BlockItemMixin {

	/**
	 * Injected at RETURN, so the block is already placed and the result is known; a placement
	 * whose result does not consume the action is not reported.
	 */
	@Inject(method = "place", at = @At("RETURN"))
	private void hardcore$placed(BlockPlaceContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
		var mod = HardcoreMod.instance();
		// Nothing is reported while instance() gives null.
		if (mod != null && cir.getReturnValue().consumesAction())
			mod.deathWipe().onBlockPlaced(ctx.getLevel(), ctx.getPlayer(), ctx.getClickedPos());
	}
}
