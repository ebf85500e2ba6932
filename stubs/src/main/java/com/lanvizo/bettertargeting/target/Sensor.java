// Small working replacement for Create: Better Targeting's sensor: the players aboard each ship.
package com.lanvizo.bettertargeting.target;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class Sensor {
    public static Map<UUID, List<ServerPlayer>> crews(ServerLevel level) {
        Map<UUID, List<ServerPlayer>> crews = new HashMap<>();
        for (SubLevelAccess ship : SableCompanion.INSTANCE.ships) {
            if (ship.level != level) continue;
            for (ServerPlayer p : level.players()) {
                if (ship.plot.contains(p.position().subtract(ship.offset))) crews.computeIfAbsent(ship.getUniqueId(), k -> new ArrayList<>()).add(p);
            }
        }
        return crews;
    }
}
