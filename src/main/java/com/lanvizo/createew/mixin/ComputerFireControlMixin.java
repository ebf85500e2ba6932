/*
 * Intercepts the static run at its start. While EwEffects reports the computer disabled, each call
 * switches firing off through the access object, posts a HOLDING report with the current time, and
 * skips the original logic. Enabled computers run unchanged.
 */
package com.lanvizo.createew.mixin;

import com.happysg.radar.block.behavior.networks.WeaponFiringControl;
import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;
import com.lanvizo.bettertargeting.control.ComputerFireControl;
import com.lanvizo.bettertargeting.control.FireControlAccess;
import com.lanvizo.bettertargeting.control.FireReport;
import com.lanvizo.createew.core.EwEffects;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips fire control entirely while the computer is disabled: firing is stopped and the computer
 * reports that it is holding.
 */
@Mixin(value = ComputerFireControl.class, remap = false)
public abstract class ComputerFireControlMixin {

    @Inject(method = "run", at = @At("HEAD"), cancellable = true)
    private static void createew$jammed(WeaponFiringControl wfc, FireControlAccess access,
                                        ComputerFireControl.State st, BallisticComputerBlockEntity computer,
                                        ServerLevel level, long now, CallbackInfo ci) {
        if (EwEffects.isDisabled(computer)) {
            // Firing is switched off on every blocked run, not only the first, so weapons stay
            // stopped throughout the disablement.
            access.fc$fire(false);
            // The report is stamped with the same now passed to run.
            computer.report(FireReport.simple(FireReport.Status.HOLDING, now));
            ci.cancel();
        }
    }
}
