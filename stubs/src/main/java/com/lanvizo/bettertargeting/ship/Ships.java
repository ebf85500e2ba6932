// Small working replacement for Create: Better Targeting's ship lookups, through Sable.
package com.lanvizo.bettertargeting.ship;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class Ships {
    public static SubLevelAccess containing(ServerLevel level, BlockPos pos) {
        return SableCompanion.INSTANCE.getContaining(level, pos);
    }

    public static String name(SubLevelAccess ship) {
        return ship.name;
    }
}
