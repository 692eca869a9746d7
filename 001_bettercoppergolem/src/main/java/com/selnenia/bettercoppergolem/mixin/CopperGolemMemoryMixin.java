/*
 * Hooks the copper golem's save, load and interaction methods so its chest memory is saved and
 * loaded with the entity and can be wiped by a player. Save and load delegate to
 * GolemMemoryStorage after vanilla has handled its own data. The interaction hook runs first; when
 * isClearGesture accepts the player and hand, it clears the memory along with its shared group and
 * ends the interaction with SUCCESS.
 */
package com.selnenia.bettercoppergolem.mixin;

import com.selnenia.bettercoppergolem.util.GolemMemoryStorage;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CopperGolem.class)
public abstract class CopperGolemMemoryMixin {

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void bettercoppergolem$saveMemory(ValueOutput output, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype of the golem
        // at compile time; at runtime, this is the golem.
        GolemMemoryStorage.save((PathfinderMob) (Object) this, output);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void bettercoppergolem$loadMemory(ValueInput input, CallbackInfo ci) {
        GolemMemoryStorage.load((PathfinderMob) (Object) this, input);
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void bettercoppergolem$clearMemoryOnSneakClick(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        if (GolemMemoryStorage.isClearGesture(player, hand)) {
            GolemMemoryStorage.clearWithSharedGroup((PathfinderMob) (Object) this);
            // Setting the return value cancels the rest of vanilla mobInteract, so the click has
            // no other effect.
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }
}
