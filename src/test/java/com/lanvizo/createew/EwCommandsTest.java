/*
 * Drives the /ew console command and the EwRules object behind it: zones, per-world permission,
 * the global switch, clear, and refused input. Replies are checked as text, and their effect is
 * checked on jammer status and on EwEffects. One test restarts the server on the same save to show
 * that zones and world settings are kept while active fields are not.
 */
package com.lanvizo.createew;

import static com.lanvizo.createew.block.JammerBlockEntity.Status.NOT_ALLOWED;
import static com.lanvizo.createew.block.JammerBlockEntity.Status.RUNNING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvizo.createew.block.JammerBlockEntity;
import com.lanvizo.createew.core.EwEffects;
import com.lanvizo.createew.core.EwRules;
import com.lanvizo.createew.core.EwRules.Zone;
import com.lanvizo.createew.core.EwRules.ZoneType;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EwCommandsTest extends EwTestBase {
    @Test
    void zonesAndWorldSettingsRuleTheJammersAndSurviveARestart() {
        // The corners may be given in either order; the reply and the list show them sorted from
        // minimum to maximum.
        assertEquals("Added zone base (safe, minecraft:overworld -5 60 -5 -> 5 70 5).", run("/ew zone add base 5 70 5 -5 60 -5 safe"));
        ServerPlayer steve = player("Steve", 2, 0, 64, 3);
        JammerBlockEntity inside = jammer(at, steve, 64), outside = jammer(new BlockPos(20, 64, 0), steve, 64);
        tick(1);
        // The jammer at the origin is inside the safe zone, so it reports NOT_ALLOWED, while the
        // one at x 20 runs.
        assertEquals(NOT_ALLOWED, inside.status());
        assertEquals(RUNNING, outside.status());
        // Only the running jammer is listed, and speed 64 gives its radius of 12.
        assertTrue(run("ew").contains("Active fields and pulses: 1.\n  EW Jammer of Steve, radius 12.0."));

        // Denying the whole overworld stops even the jammer that is outside every zone.
        run("ew world minecraft:overworld deny");
        tick(1);
        assertEquals(NOT_ALLOWED, outside.status());

        // After the restart no field remains, but the zone and the world denial are read back from
        // the save.
        restart();
        assertTrue(EwEffects.disruptions(level).isEmpty());
        assertEquals("Zones (1):\n  base (safe, minecraft:overworld -5 60 -5 -> 5 70 5)", run("ew zone list"));
        assertTrue(run("ew").contains("This world (minecraft:overworld): denied, set with /ew world."));
        assertTrue(run("ew world minecraft:overworld default").endsWith("effects are allowed there."));
    }

    @Test
    void clearRemovesEveryFieldAndPulseAndDevicesComeBack() {
        Battery battery = battery(2, 64, 0);
        EwEffects.pulse(level, Vec3.atCenterOf(at), 5, 1000, null, "", "test");
        tick(1);
        assertTrue(EwEffects.isDisabled(battery));
        assertEquals("Cleared 1 field(s) and pulse(s) in this world.", run("ew clear"));
        tick(1);
        assertFalse(EwEffects.isDisabled(battery));
    }

    @Test
    void refusedCommandsChangeNothing() {
        run("ew zone add Base 0 0 0 1 1 1 allow");
        // Zone names match without regard to case, and the reply echoes the name as typed in the
        // refused command.
        assertEquals("A zone named BASE already exists.", run("ew zone add BASE 5 5 5 6 6 6 safe"));
        assertEquals("There is no zone named nowhere.", run("ew zone remove nowhere"));
        assertEquals(1, EwRules.get(server).zones().size());

        ServerPlayer guest = player("Guest", 1, 0, 64, 0);
        // Guest has permission level 1 and cannot see the ew command, so "ew off" fails as unknown
        // and rules stay enabled.
        server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "ew off");
        assertTrue(guest.chat.get(0).getString().startsWith("Unknown or incomplete command"));
        assertTrue(EwRules.get(server).enabled());
    }

    @Test
    void effectsResolveThroughZonesThenTheWorldThenTheConfig() {
        EwRules rules = EwRules.get(server);
        String dim = "minecraft:overworld";
        // With no setting, the overworld follows DEFAULT_ALLOWED while multiworld:shop is denied.
        // An explicit setWorld keeps its value when the config changes.
        assertTrue(rules.worldAllowed(dim));
        assertFalse(rules.worldAllowed("multiworld:shop"));
        rules.setWorld("multiworld:shop", true);
        assertTrue(rules.worldAllowed("multiworld:shop"));
        EwConfig.DEFAULT_ALLOWED.set(false);
        assertFalse(rules.worldAllowed(dim));
        assertTrue(rules.worldAllowed("multiworld:shop"));

        Vec3 inside = new Vec3(5.5, 64, 0.5), outside = new Vec3(20, 64, 0);
        // The world is now denied, so this ALLOW zone permits effects inside its box only.
        rules.addZone(Zone.of("open", dim, new BlockPos(0, 60, 0), new BlockPos(9, 70, 9), ZoneType.ALLOW));
        assertTrue(rules.allowedAt(level, inside));
        assertFalse(rules.allowedAt(level, outside));
        assertFalse(rules.immune(level, inside));
        Zone safe = Zone.of("safe", dim, new BlockPos(5, 60, 0), new BlockPos(6, 70, 1), ZoneType.SAFE);
        rules.addZone(safe);
        // Where the SAFE zone overlaps the ALLOW zone, the point is both not allowed and immune,
        // and zoneAt reports the safe zone.
        assertFalse(rules.allowedAt(level, inside));
        assertTrue(rules.immune(level, inside));
        assertSame(safe, rules.zoneAt(level, inside));

        // With rules disabled, effects are refused everywhere and every point counts as immune,
        // even outside all zones.
        rules.setEnabled(false);
        assertFalse(rules.allowedAt(level, new Vec3(1, 64, 1)));
        assertTrue(rules.immune(level, outside));
    }
}
