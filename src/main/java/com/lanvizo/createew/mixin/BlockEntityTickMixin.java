/*
 * Wraps every ticking block entity's tick: EwEffects.preTick decides at the head whether the device
 * is jammed, and postTick clears that mark at the return.
 */
package com.lanvizo.createew.mixin;

import com.lanvizo.createew.core.EwEffects;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The per-block gate of the disruption system, on the game's block entity ticker.
 */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BlockEntityTickMixin {

    @Shadow
    @Final
    private BlockEntity blockEntity;

    @Inject(method = "tick", at = @At("HEAD"))
    private void createew$preTick(CallbackInfo ci) {
        EwEffects.preTick(blockEntity);
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void createew$postTick(CallbackInfo ci) {
        EwEffects.postTick();
    }
}
