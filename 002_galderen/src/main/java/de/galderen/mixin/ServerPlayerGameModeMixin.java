/*
 * Brackets useItem and useItemOn on the server. At each method's start the acting player is handed
 * to the death-wipe as placer, and at each return it is set back to null. Code reached during
 * those calls can therefore ask the death-wipe which player triggered a placement. The four hooks
 * are symmetric and share one static helper.
 */
package de.galderen.mixin;

import de.galderen.HardcoreMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Merkt sich während {@code useItem} und {@code useItemOn} den handelnden Spieler
 * als Platzierer für den Death-Wipe und setzt ihn danach wieder zurück.
 */
@Mixin(ServerPlayerGameMode.class)
abstract class ServerPlayerGameModeMixin {

	@Inject(method = "useItem", at = @At("HEAD"))
	private void hardcore$beginUse(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
			CallbackInfoReturnable<InteractionResult> cir) {
		// Set before vanilla runs, so any placement made inside useItem sees this player.
		hardcore$placer(player);
	}

	@Inject(method = "useItem", at = @At("RETURN"))
	private void hardcore$endUse(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
			CallbackInfoReturnable<InteractionResult> cir) {
		// Cleared on return, so the placer is only set while the use call is running and is not
		// carried over to later, unrelated placements.
		hardcore$placer(null);
	}

	@Inject(method = "useItemOn", at = @At("HEAD"))
	private void hardcore$beginUseOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
			BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
		// Same as for useItem, but for using an item on a targeted block.
		hardcore$placer(player);
	}

	@Inject(method = "useItemOn", at = @At("RETURN"))
	private void hardcore$endUseOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
			BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
		// Clears the placer again after useItemOn returns.
		hardcore$placer(null);
	}

	private static void hardcore$placer(ServerPlayer player) {
		// If the mod instance is not available yet, nothing is recorded and the use call goes
		// ahead unchanged.
		var mod = HardcoreMod.instance();
		if (mod != null)
			mod.deathWipe().setPlacer(player);
	}
}
