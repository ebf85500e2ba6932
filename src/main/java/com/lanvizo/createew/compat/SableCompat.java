package com.lanvizo.createew.compat;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Sable ship helpers: blocks on a ship report positions in the ship's plot, which have to
 * be carried out to world coordinates.
 */
public final class SableCompat {

    private SableCompat() {
    }

    /** A point inside a ship's plot, carried out to world coordinates; other points are returned as they are. */
    public static Vec3 toWorld(Level level, Vec3 plotPos) {
        // World points lie in no ship's plot and come back unchanged.
        SubLevelAccess ship = SableCompanion.INSTANCE.getContaining(level, plotPos);
        return ship == null ? plotPos : ship.logicalPose().transformPosition(plotPos);
    }

    public static boolean onShip(Level level, BlockPos pos) {
        // True when the block sits in a ship's plot.
        return SableCompanion.INSTANCE.getContaining(level, pos) != null;
    }
}
