/*
 * Exercises how jammer fields and EMP pulses disable other mods' devices: Power Grid generators,
 * Forge Energy batteries and ballistic computers. Each test places sources and devices in the
 * fresh level from EwTestBase, advances server ticks, then reads EwEffects.isDisabled or the
 * device's own state. Together the tests cover the per-kind config switches, owner claims and
 * crewed ships, shields and safe zones, ship coordinates, and how long pulses and fields keep a
 * device down.
 */
package com.lanvizo.createew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.anton.shieldgenerators.ShieldRegistry;
import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;
import com.lanvizo.bettertargeting.iff.Iff;
import com.lanvizo.createew.compat.Friendly;
import com.lanvizo.createew.core.Disruption;
import com.lanvizo.createew.core.EwEffects;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DevicesTest extends EwTestBase {
    /** A ship whose plot (1000..1016, 60..76, 1000..1016) shows in the world at 0..16, 60..76, 0..16. */
    private void ship() {
        // The offset (-1000, 0, -1000) maps plot coordinates to world ones, so plot block 1008
        // appears at world x 8. Each call adds another ship, and EwTestBase.stop empties the list
        // after every test.
        SableCompanion.INSTANCE.ships.add(new SubLevelAccess(UUID.randomUUID(), "Skiff", level,
                new AABB(1000, 60, 1000, 1016, 76, 1016), new Vec3(-1000, 0, -1000)));
    }

    private Generator generator(int x, int y, int z) {
        // The generator ticks through DeviceBlock's ticker, which calls SmartBlockEntity.tick and
        // so runs its ElectricBehaviour.
        return place(new BlockPos(x, y, z), new DeviceBlock(GENERATOR));
    }

    @Test
    void powerGridDevicesAndComputersAreKnockedOutAndBroughtBack() {
        // A speed of 64 gives a 12-block radius, so the generator 3 blocks away and the computer 4
        // blocks away are both inside the field.
        var jammer = jammer(at, player("Steve", 0, 0, 64, 3), 64);
        // pausedBefore at x 30 lies outside the 12-block field; it is paused by hand to show that
        // stopping the jammer does not unpause a device the jammer never paused.
        Generator generator = generator(3, 64, 0), pausedBefore = generator(30, 64, 0);
        pausedBefore.electric().pause();
        BallisticComputerBlockEntity computer = place(new BlockPos(0, 64, 4), new DeviceBlock(COMPUTER));
        tick(2);
        assertTrue(generator.electric().isPaused());
        assertTrue(EwEffects.isDisabled(generator));
        assertTrue(EwEffects.isDisabled(computer));
        // A manual unpause while the field is still up lasts only one tick before the device is
        // paused again.
        generator.electric().unpause();
        tick(1);
        assertTrue(generator.electric().isPaused());

        // At speed 0 the jammer stops, and after two ticks what it paused comes back, while
        // pausedBefore stays paused.
        jammer.setSpeed(0);
        tick(2);
        assertFalse(generator.electric().isPaused());
        assertFalse(EwEffects.isDisabled(computer));
        assertTrue(pausedBefore.electric().isPaused());
    }

    @Test
    void kindsWhoseTargetOptionIsOffAreLeftAlone() {
        // All three device-kind switches are off here; EwTestBase.stop sets them back to their
        // defaults afterwards.
        EwConfig.AFFECT_POWER_GRID.set(false);
        EwConfig.AFFECT_FORGE_ENERGY.set(false);
        EwConfig.AFFECT_FIRE_CONTROL.set(false);
        jammer(at, player("Steve", 0, 0, 64, 3), 64);
        Battery battery = battery(3, 64, 0);
        Generator generator = generator(-3, 64, 0);
        BallisticComputerBlockEntity computer = place(new BlockPos(0, 64, 4), new DeviceBlock(COMPUTER));
        tick(2);
        // The battery still holds the 1000 it was filled with, whereas a jammed battery is drained
        // to 0 (see JammerTest).
        assertEquals(1000, battery.energy.getEnergyStored());
        assertFalse(generator.electric().isPaused());
        assertFalse(EwEffects.isDisabled(battery) || EwEffects.isDisabled(generator) || EwEffects.isDisabled(computer));
    }

    @Test
    void theOwnersClaimsAndCrewedShipsAreSparedByOwnedSourcesOnly() {
        ship();
        // Steve stands at (6, 64, 2), inside the ship's world box 0..16, which is what makes the
        // ship crewed.
        ServerPlayer steve = player("Steve", 0, 6, 64, 2);
        // The chunk holding x 20 is claimed by Steve, and the chunk holding x -10 by an unknown
        // player.
        Iff.CLAIMS.put(new ChunkPos(new BlockPos(20, 64, 0)), steve.getUUID());
        Iff.CLAIMS.put(new ChunkPos(new BlockPos(-10, 64, 0)), UUID.randomUUID());
        jammer(at, steve, 128);
        // At speed 128 the radius is 24, so all three batteries are in range; the aboard battery's
        // plot block (1008, 64, 1000) shows at world (8, 64, 0).
        Battery claimed = battery(20, 64, 0), aboard = battery(1008, 64, 1000), foreign = battery(-10, 64, 0);
        tick(2);
        assertFalse(EwEffects.isDisabled(claimed));
        assertFalse(EwEffects.isDisabled(aboard));
        assertTrue(EwEffects.isDisabled(foreign));

        // This pulse has a null owner and an empty name, so Steve's claim gives no protection and
        // the claimed battery is hit.
        EwEffects.pulse(level, new Vec3(20, 64, 0), 3, 100, null, "", "EMP Charge");
        tick(1);
        assertTrue(EwEffects.isDisabled(claimed));
        assertTrue(Friendly.isFriendly(level, steve.getUUID(), "Steve", claimed.getBlockPos()));
        // With SPARE_FRIENDLY off, isFriendly answers false even for the owner's own claim.
        EwConfig.SPARE_FRIENDLY.set(false);
        assertFalse(Friendly.isFriendly(level, steve.getUUID(), "Steve", claimed.getBlockPos()));
    }

    @Test
    void safeZonesAndShieldsShelterDevices() {
        Battery stunned = battery(3, 64, 0), shielded = battery(-10, 64, 0);
        Map<BlockPos, ShieldRegistry.ShieldInstance> shields = new HashMap<>();
        // The shield sphere (radius 1.5, centred at x -7.5) lies on the straight line from the
        // pulse centre at x 0.5 to the battery at x -10. It shelters that battery even though the
        // battery sits outside the sphere.
        shields.put(new BlockPos(-8, 64, 0), new ShieldRegistry.ShieldInstance(new Vec3(-7.5, 64.5, 0.5), 1.5));
        ShieldRegistry.SHIELDS.put(Level.OVERWORLD, shields);
        EwEffects.pulse(level, Vec3.atCenterOf(at), 16, 400, null, "", "EMP Charge");
        tick(1);
        assertTrue(EwEffects.isDisabled(stunned));
        assertFalse(EwEffects.isDisabled(shielded));
        assertTrue(run("ew").contains("Shields up: 1."));

        // The safe zone spans x 2..4 and z -2..2, so it covers the stunned battery at x 3. Within
        // 8 ticks the stun is lifted, although the 400-tick pulse has not yet run out.
        run("ew zone add shelter 2 60 -2 4 70 2 safe");
        tick(8);
        assertFalse(EwEffects.isDisabled(stunned));
    }

    @Test
    void shipsAreJudgedAtTheirWorldPosition() {
        ship();
        // Steve is at z -20, off the ship, so crewing does not spare anything here.
        ServerPlayer steve = player("Steve", 0, 0, 64, -20);
        jammer(at, steve, 64);
        // Plot position (1000, 64, 1008) shows at world (0, 64, 8); the last assertion finds its
        // disruption centred at the world block centre (0.5, 64.5, 8.5).
        jammer(new BlockPos(1000, 64, 1008), steve, 64);
        // The aboard battery's plot block (1005, 64, 1000) is world (5, 64, 0), within both
        // fields. The ashore battery at z 1030 lies outside the plot box, so it stays at its real
        // position, far from both jammers.
        Battery aboard = battery(1005, 64, 1000), ashore = battery(1005, 64, 1030);
        tick(2);
        assertTrue(EwEffects.isDisabled(aboard));
        assertFalse(EwEffects.isDisabled(ashore));
        assertTrue(EwEffects.disruptions(level).stream().anyMatch(d -> d.center.distanceTo(new Vec3(0.5, 64.5, 8.5)) < 1e-9));
    }

    @Test
    void pulsesStunForTheirLengthAndFieldsOnlyWhileRefreshed() {
        Battery battery = battery(3, 64, 0);
        Vec3 center = Vec3.atCenterOf(at);
        EwEffects.pulse(level, center, 8, 60, null, "", "long");
        EwEffects.pulse(level, center, 8, 20, null, "", "short");
        tick(11);
        // A battery placed 11 ticks after the pulses is never stunned, so a pulse only catches
        // devices that are present when it hits.
        Battery late = battery(-3, 64, 0);
        tick(30);
        // By tick 41 both pulses have left the disruption list, yet the first battery is still
        // stunned. It is free by tick 66, matching the longer 60-tick length counted from the hit.
        assertTrue(EwEffects.disruptions(level).isEmpty());
        assertTrue(EwEffects.isDisabled(battery));
        assertFalse(EwEffects.isDisabled(late));
        tick(25);
        assertFalse(EwEffects.isDisabled(battery));

        // A field has no length of its own: after one tick the battery is down, and 10 ticks
        // without a refresh free it. The lapsed entry stays listed under its key for a while and
        // is gone after 15 more ticks.
        EwEffects.field(level, "test", center, 8, null, "", "test");
        tick(1);
        assertTrue(EwEffects.isDisabled(battery));
        tick(10);
        assertFalse(EwEffects.isDisabled(battery));
        Disruption lapsed = EwEffects.disruptions(level).get(0);
        assertEquals("test", lapsed.key);
        tick(15);
        assertTrue(EwEffects.disruptions(level).isEmpty());
    }
}
