package com.selnenia.bettercoppergolem.mixin;

import com.selnenia.bettercoppergolem.config.ModConfigs;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.CopperGolem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies MAX_HEALTH and MOVEMENT_SPEED to the golem's attributes. The game builds them once at
 * start, so only golems created after a restart get changed values.
 */
@Mixin(CopperGolem.class)
public abstract class CopperGolemAttributesMixin {

    @Inject(method = "createAttributes", at = @At("RETURN"))
    private static void bettercoppergolem$configuredAttributes(CallbackInfoReturnable<AttributeSupplier.Builder> cir) {
        cir.getReturnValue()
                .add(Attributes.MAX_HEALTH, ModConfigs.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, ModConfigs.MOVEMENT_SPEED);
    }
}
