// Small working replacement for Sable's companion API: the ships, and which one holds a plot position.
package dev.ryanhcode.sable.companion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();
    public final List<SubLevelAccess> ships = new ArrayList<>();

    public SubLevelAccess getContaining(Level level, Vec3 plotPos) {
        for (SubLevelAccess s : ships) if (s.level == level && s.plot.contains(plotPos)) return s;
        return null;
    }

    public SubLevelAccess getContaining(Level level, BlockPos pos) {
        return getContaining(level, Vec3.atCenterOf(pos));
    }
}
