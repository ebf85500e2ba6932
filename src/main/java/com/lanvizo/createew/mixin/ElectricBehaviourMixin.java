/*
 * Only unpause is intercepted. Calls made while the block entity is disabled are dropped, and the
 * behaviour resumes at the first unpause after the disablement ends.
 */
package com.lanvizo.createew.mixin;

import com.lanvizo.createew.core.EwEffects;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps a Create: Power Grid electric behaviour paused for as long as its block entity is disabled.
 */
@Mixin(value = ElectricBehaviour.class, remap = false)
public abstract class ElectricBehaviourMixin {

    @Inject(method = "unpause", at = @At("HEAD"), cancellable = true)
    private void createew$stayPaused(CallbackInfo ci) {
        // The behaviour's block entity is the object checked for disablement.
        if (EwEffects.isDisabled(((BlockEntityBehaviour) (Object) this).blockEntity)) {
            ci.cancel();
        }
    }
}
