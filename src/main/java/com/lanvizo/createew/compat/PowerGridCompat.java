package com.lanvizo.createew.compat;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;

/**
 * Pauses and resumes Powergrid's electric behaviour on devices. The package is only
 * touched when Powergrid is loaded; the caller checks first.
 */
public final class PowerGridCompat {

    private PowerGridCompat() {
    }

    public static boolean isElectric(BlockEntity be) {
        return behaviour(be) != null;
    }

    private static ElectricBehaviour behaviour(BlockEntity be) {
        // Only SmartBlockEntity carries behaviours. Anything else counts as not electric.
        return be instanceof SmartBlockEntity
                ? BlockEntityBehaviour.get(be, ElectricBehaviour.TYPE) : null;
    }

    /** Pauses the device's electric behaviour if it is not paused already. */
    public static void disable(BlockEntity be) {
        ElectricBehaviour b = behaviour(be);
        // Already paused devices are left as they are, so repeated calls do nothing.
        if (b != null && !b.isPaused()) b.pause();
    }

    /** Unpauses a paused device unless it has been removed. */
    public static void enable(BlockEntity be) {
        ElectricBehaviour b = behaviour(be);
        // A removed block entity is never unpaused.
        if (b != null && b.isPaused() && !be.isRemoved()) {
            b.unpause();
        }
    }

    public static boolean isPaused(BlockEntity be) {
        ElectricBehaviour b = behaviour(be);
        return b != null && b.isPaused();
    }
}
