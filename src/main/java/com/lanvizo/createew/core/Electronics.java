package com.lanvizo.createew.core;

import com.lanvizo.createew.EwConfig;
import com.lanvizo.createew.compat.EnergyCompat;
import com.lanvizo.createew.compat.FireControlCompat;
import com.lanvizo.createew.compat.PowerGridCompat;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

/**
 * The kinds of electronic device a block entity is, and how each kind is knocked out and brought
 * back. Fire control needs nothing done here: its mixins hold it while {@link EwEffects#isDisabled}.
 */
public final class Electronics {
    public static final int POWER_GRID = 1;
    public static final int FORGE_ENERGY = 2;
    public static final int FIRE_CONTROL = 4;

    /** Read once at class load, like the other compat flags. */
    private static final boolean PG = ModList.get().isLoaded("powergrid");
    private static final boolean FC = ModList.get().isLoaded("createbettertargeting");

    private Electronics() {
    }

    /** A bit per kind the device has, counting only kinds whose target option is on; 0 for none. */
    public static int kinds(BlockEntity be) {
        int kinds = 0;
        if (PG && EwConfig.AFFECT_POWER_GRID.get() && PowerGridCompat.isElectric(be)) kinds |= POWER_GRID;
        if (EwConfig.AFFECT_FORGE_ENERGY.get() && EnergyCompat.hasEnergy(be)) kinds |= FORGE_ENERGY;
        if (FC && EwConfig.AFFECT_FIRE_CONTROL.get() && FireControlCompat.isComputer(be)) kinds |= FIRE_CONTROL;
        return kinds;
    }

    public static void disable(BlockEntity be, int kinds) {
        if ((kinds & POWER_GRID) != 0) PowerGridCompat.disable(be);
        if ((kinds & FORGE_ENERGY) != 0) {
            EnergyCompat.drain(be);
            EnergyCompat.invalidate(be);
        }
    }

    public static void enable(BlockEntity be, int kinds) {
        if ((kinds & POWER_GRID) != 0) PowerGridCompat.enable(be);
        if ((kinds & FORGE_ENERGY) != 0) EnergyCompat.invalidate(be);
    }

    /** Each tick while disabled: whatever the device did to itself since is undone. */
    public static void enforce(BlockEntity be, int kinds) {
        if ((kinds & POWER_GRID) != 0) PowerGridCompat.disable(be);
        if ((kinds & FORGE_ENERGY) != 0) EnergyCompat.drain(be);
    }
}
