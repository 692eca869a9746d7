/*
 * Passes the status built by MinecraftServer.buildServerStatus through Motd.apply and returns that
 * result. A server list ping then shows the configured MOTD, or the vanilla one when motd.enabled
 * is off.
 */
package de.galderen.mixin;

import de.galderen.Motd;

import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Die Serverliste zeigt den MOTD aus der config.yml. */
@Mixin(MinecraftServer.class)
abstract class MinecraftServerMixin {

	/**
	 * Mixin allows setReturnValue only when cancellable is true; at RETURN the vanilla status
	 * already exists and is handed to Motd.apply.
	 */
	@Inject(method = "buildServerStatus", at = @At("RETURN"), cancellable = true)
	private void hardcore$motd(CallbackInfoReturnable<ServerStatus> cir) {
		cir.setReturnValue(Motd.apply(cir.getReturnValue()));
	}
}
