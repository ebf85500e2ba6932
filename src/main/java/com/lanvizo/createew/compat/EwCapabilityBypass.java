package com.lanvizo.createew.compat;

import com.lanvizo.createew.core.EwEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Decides when an energy capability lookup is answered as dead for a disabled device,
 * and lets our own lookups through to the real capability.
 */
public final class EwCapabilityBypass {

    /**
     * Set only for the duration of our own lookups on this thread.
     */
    private static final ThreadLocal<Boolean> BYPASS = new ThreadLocal<>();

    private EwCapabilityBypass() {
    }

    /**
     * The real energy capability, unaffected by the override, either without a side or for
     * one specific side.
     */
    @Nullable
    public static IEnergyStorage lookup(Level level, BlockPos pos, BlockEntity be) {
        return lookup(level, pos, be, null);
    }

    @Nullable
    public static IEnergyStorage lookup(Level level, BlockPos pos, BlockEntity be,
                                        @Nullable Direction side) {
        // Cleared in finally, so an exception cannot leave the thread bypassing the override.
        BYPASS.set(Boolean.TRUE);
        try {
            return level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, be.getBlockState(), be, side);
        } finally {
            BYPASS.remove();
        }
    }

    /**
     * Whether an energy capability lookup on the server, outside our own lookups, should be
     * answered as dead: always while ticking is disabled, otherwise when
     * {@link EwEffects#isDisabled} holds for the device at {@code pos}.
     */
    public static boolean deadEnergy(BlockCapability<?, ?> cap, Level level, BlockPos pos,
                                     @Nullable BlockEntity be) {
        // Only the block energy capability on the server is ever answered as dead.
        if (cap != Capabilities.EnergyStorage.BLOCK || level.isClientSide) return false;
        // Our own lookups always see the real capability.
        if (BYPASS.get() != null) return false;
        if (EwEffects.tickingDisabled()) return true;
        // Cheap level-wide check before any block entity is fetched.
        if (!EwEffects.anyDisabled(level)) return false;
        if (be == null) {
            // An unloaded position is never dead, and no chunk is loaded just to find out.
            if (!level.isLoaded(pos)) return false;
            be = level.getBlockEntity(pos);
        }
        return EwEffects.isDisabled(be);
    }
}
