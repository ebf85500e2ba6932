/*
 * Maps plot positions to world positions through SableCompat, but only when the SABLE flag is set;
 * otherwise every method returns its input unchanged. The BlockPos overload takes the block centre
 * first, then the Vec3 overload converts it.
 */
package com.lanvizo.createew.core;

import com.lanvizo.createew.compat.SableCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Plot position to world position, passing through unchanged unless Sable is loaded.
 */
public final class WorldPos {
    /**
     * Read once when the class loads and never checked again.
     */
    private static final boolean SABLE = ModList.get().isLoaded("sable");

    private WorldPos() {
    }

    public static Vec3 of(Level level, BlockPos plotPos) {
        return of(level, Vec3.atCenterOf(plotPos));
    }

    public static Vec3 of(Level level, Vec3 plotPos) {
        return SABLE ? SableCompat.toWorld(level, plotPos) : plotPos;
    }

    /**
     * The world direction of {@code localDir} from {@code pos}, found by transforming both
     * endpoints and normalising their difference.
     */
    public static Vec3 direction(Level level, BlockPos pos, Vec3 localDir) {
        if (!SABLE) return localDir;
        Vec3 center = Vec3.atCenterOf(pos);
        // Both endpoints are mapped before subtracting, so any offset added by the mapping cancels
        // in the difference, and normalize returns a unit vector.
        return of(level, center.add(localDir)).subtract(of(level, center)).normalize();
    }

    public static boolean onShip(Level level, BlockPos pos) {
        return SABLE && SableCompat.onShip(level, pos);
    }
}
