/*
 * Cancels ToastManager's render-state extraction at its start whenever IntroHooks.hideToasts() is
 * true, so no toast is drawn in that frame. Once it returns false, extraction runs as usual.
 */
package de.galderen.client.mixin;

import de.galderen.client.IntroHooks;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides all toasts while the intro hooks ask for it. */
@Mixin(ToastManager.class)
abstract class ToastManagerMixin {

	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
	private void hardcore$hide(GuiGraphicsExtractor graphics, CallbackInfo ci) {
		if (IntroHooks.hideToasts())
			ci.cancel();
	}
}
