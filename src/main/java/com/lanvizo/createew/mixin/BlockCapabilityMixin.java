/*
 * Hooks the start of every NeoForge block capability lookup, before any provider is asked. When
 * EwCapabilityBypass.deadEnergy returns true for this capability and position, the lookup returns
 * EnergyCompat.DEAD; otherwise the lookup continues unchanged.
 */
package com.lanvizo.createew.mixin;

import com.lanvizo.createew.compat.EnergyCompat;
import com.lanvizo.createew.compat.EwCapabilityBypass;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers capability lookups with a dead energy store wherever {@link EwCapabilityBypass} reports
 * the block's energy as knocked out.
 */
@Mixin(value = BlockCapability.class, remap = false)
public abstract class BlockCapabilityMixin {

    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true)
    private void createew$deadEnergy(Level level, BlockPos pos, @Nullable BlockState state,
                                     @Nullable BlockEntity blockEntity, Object context,
                                     CallbackInfoReturnable<Object> cir) {
        // The capability instance is passed along so the bypass can decide which capabilities it
        // answers. The cast through Object reaches the mixin's target instance.
        if (EwCapabilityBypass.deadEnergy((BlockCapability<?, ?>) (Object) this, level, pos, blockEntity)) {
            // Setting a return value on a cancellable callback ends the original lookup with that
            // value.
            cir.setReturnValue(EnergyCompat.DEAD);
        }
    }
}
