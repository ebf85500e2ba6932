/*
 * One hook at the start of each sweep checks EwEffects for this computer. While the computer is
 * disabled, each sweep is replaced by wiping its lists. Once the disablement ends, the sweep runs
 * normally again.
 */
package com.lanvizo.createew.mixin;

import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;
import com.lanvizo.bettertargeting.target.Contact;
import com.lanvizo.createew.core.EwEffects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blinds the computer while disabled by emptying its contact lists and skipping the sweep.
 */
@Mixin(value = BallisticComputerBlockEntity.class, remap = false)
public abstract class BallisticComputerMixin {

    @Shadow
    private List<Contact> contacts;

    @Shadow
    private List<Contact> bases;

    @Inject(method = "sweep", at = @At("HEAD"), cancellable = true)
    private void createew$blind(ServerLevel level, long now, CallbackInfo ci) {
        if (EwEffects.isDisabled((BallisticComputerBlockEntity) (Object) this)) {
            // The lists are wiped on every blocked sweep, not only the first, so no earlier
            // contacts remain visible while the effect lasts.
            contacts = List.of();
            bases = List.of();
            ci.cancel();
        }
    }
}
