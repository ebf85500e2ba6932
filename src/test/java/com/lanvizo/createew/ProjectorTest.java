/*
 * Tests the EMP projector: charging by speed, redstone firing, where a shot lands, shields that
 * stop a shot, and linking to a ballistic computer. The computer supplies targets through
 * FireControlCompat.pick. Pick's order among gunner, marked spot, fire plan and auto-targeted
 * players is walked case by case, along with the time-based memory that skips a target it could
 * not reach.
 */
package com.lanvizo.createew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.anton.shieldgenerators.ShieldRegistry;
import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;
import com.lanvizo.createew.block.ProjectorBlockEntity;
import com.lanvizo.createew.compat.FireControlCompat;
import com.lanvizo.createew.core.Disruption;
import com.lanvizo.createew.core.EwEffects;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import standin.StandInServer;

import org.junit.jupiter.api.Test;

class ProjectorTest extends EwTestBase {
    /** A projector at the origin firing east, placed by a player far out of any sensor's range. */
    private ProjectorBlockEntity projector(float speed) {
        // Facing east, so shots travel along +x from the origin.
        StandInServer.place(level, player("Alex", 0, 0, 64, -500), at,
                CreateEW.PROJECTOR.get().defaultBlockState().setValue(DirectionalKineticBlock.FACING, Direction.EAST));
        ProjectorBlockEntity p = (ProjectorBlockEntity) level.getBlockEntity(at);
        p.setSpeed(speed);
        return p;
    }

    private void redstonePulse() {
        BlockPos power = new BlockPos(0, 65, 0);
        // Setting and removing the power within one call gives the projector a single redstone
        // pulse.
        level.setBlock(power, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        level.removeBlock(power, false);
    }

    private void shield(double x, double y, double z, double radius) {
        // Replaces any earlier shields with one shield, keyed by the block containing its centre;
        // the HashMap copy keeps the map mutable.
        ShieldRegistry.SHIELDS.put(Level.OVERWORLD, new HashMap<>(Map.of(BlockPos.containing(x, y, z), new ShieldRegistry.ShieldInstance(new Vec3(x, y, z), radius))));
    }

    private static String key(ServerPlayer p) {
        // Player keys are UUID strings, which pick matches against the players the computer knows.
        return p.getUUID().toString();
    }

    @Test
    void redstoneShotKnocksOutTheDeviceWhereItLands() {
        ProjectorBlockEntity projector = projector(128);
        // The stone at x 20 is where the eastward shot lands: its pulse centre has x 20.0 and
        // radius 5. The battery at (19, 64, 2) is within 5 of it, and the one at x 27 is not.
        level.setBlock(new BlockPos(20, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        Battery near = battery(19, 64, 2), beyond = battery(27, 64, 0);
        // At speed 128 a full charge takes about 100 ticks, so 102 ticks leave the projector
        // ready.
        tick(102);
        assertEquals(List.of("EMP Projector", "Ready to fire (100%)", "Fires on a redstone pulse"), goggles(projector));
        redstonePulse();
        tick(5);
        Disruption pulse = EwEffects.disruptions(level).get(0);
        assertEquals(20.0, pulse.center.x, 1e-9);
        assertEquals(5.0, pulse.radius);
        assertEquals("straight ahead", projector.lastShot());
        assertEquals(1, projector.shots());
        // Firing spends the charge, taking it back near zero.
        assertEquals(0f, projector.charge(), 0.02f);
        assertTrue(EwEffects.isDisabled(near));
        assertFalse(EwEffects.isDisabled(beyond));
    }

    @Test
    void chargeScalesWithSpeedAndAnEarlyTriggerStaysArmedForAWhile() {
        ProjectorBlockEntity projector = projector(64);
        tick(100);
        // Speed 64 charges at half the rate of 128, reaching 50% in 100 ticks.
        assertEquals(0.5f, projector.charge(), 0.01f);
        assertEquals("Charging: 50%", goggles(projector).get(1));
        // A trigger at 50% is kept: raising the speed to 128 completes the charge within 60 ticks,
        // and the projector fires once.
        redstonePulse();
        projector.setSpeed(128);
        tick(60);
        assertEquals(1, projector.shots());
        projector.setSpeed(64);
        // At speed 64 a full charge from zero takes about 200 ticks. This trigger lapses before
        // the charge is full, so no second shot comes in 250 ticks and the charge sits at 100%.
        redstonePulse();
        tick(250);
        assertEquals(1, projector.shots());
        assertEquals(1f, projector.charge());
    }

    @Test
    void shieldOnTheWayStopsTheShot() {
        ProjectorBlockEntity projector = projector(128);
        level.setBlock(new BlockPos(20, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        Battery near = battery(19, 64, 2);
        // A shield of radius 3 at x 10.5 stands on the path to the stone at x 20.
        shield(10.5, 64.5, 0.5, 3);
        tick(102);
        redstonePulse();
        tick(5);
        assertEquals("straight ahead (stopped by a shield)", projector.lastShot());
        // The stopped shot still spends the charge, but leaves no pulse and no disabled device.
        assertEquals(0f, projector.charge(), 0.02f);
        assertTrue(EwEffects.disruptions(level).isEmpty());
        assertFalse(EwEffects.isDisabled(near));
    }

    @Test
    void computerPicksInItsOrderWithinRange() {
        BallisticComputerBlockEntity c = place(new BlockPos(0, 64, 3), new DeviceBlock(COMPUTER));
        ServerPlayer near = player("Near", 0, 30, 64, 0), far = player("Far", 0, 100, 64, 0);
        // The sweep registers the players Near at x 30 and Far at x 100; 64 below is the range
        // pick works within.
        c.sweep(level, 0);
        Vec3 from = new Vec3(1.1, 64.5, 0.5);
        FireControlCompat.Memory mem = new FireControlCompat.Memory();
        c.autoTargeting = true;
        c.plan.add(new Vec3(50, 64, 0));
        c.designatedPoint = new Vec3(40, 64, 0);
        c.designatedKey = key(near);
        c.gunnerPoint = new Vec3(20, 64, 0);
        c.gunnerKey = key(far);
        // Gunner first: the gunner point lies in range, and the label is the keyed player's name,
        // or "gunner mark" when the key matches no player.
        assertEquals("Far", FireControlCompat.pick(c, from, 64, mem, 0).label());
        c.gunnerKey = "gone";
        assertEquals("gunner mark", FireControlCompat.pick(c, from, 64, mem, 0).label());
        c.gunnerPoint = new Vec3(500, 64, 0);
        // With the gunner point at x 500, out of range, the designation comes next: its key names
        // Near, who is in range. When the key names Far, who is out of range, the marked spot at x
        // 40 is used instead.
        assertEquals("Near", FireControlCompat.pick(c, from, 64, mem, 0).label());
        c.designatedKey = key(far);
        assertEquals("marked spot", FireControlCompat.pick(c, from, 64, mem, 0).label());
        c.designatedPoint = null;
        // With no designation the fire plan's point at x 50 is used; moved to x 300, out of range,
        // it is passed over for auto-targeting's Near.
        assertEquals("fire plan", FireControlCompat.pick(c, from, 64, mem, 0).label());
        c.plan.set(0, new Vec3(300, 64, 0));
        assertEquals("Near", FireControlCompat.pick(c, from, 64, mem, 0).label());
        // Near is marked unreachable until time 100, so at time 99 nothing is picked and at 100
        // Near is picked again.
        FireControlCompat.noteUnreachable(mem, key(near), 100);
        assertNull(FireControlCompat.pick(c, from, 64, mem, 99));
        assertEquals("Near", FireControlCompat.pick(c, from, 64, mem, 100).label());
        c.autoTargeting = false;
        // With auto-targeting off and no other target in range, pick returns null.
        assertNull(FireControlCompat.pick(c, from, 64, mem, 100));
    }

    @Test
    void linkedProjectorFiresAtThePlanPointAndTheComputerMovesOn() {
        ProjectorBlockEntity projector = projector(128);
        BallisticComputerBlockEntity c = place(new BlockPos(0, 64, 3), new DeviceBlock(COMPUTER));
        Battery target = battery(40, 64, 10);
        Vec3 next = new Vec3(90, 64, 0);
        // The first plan point lands 1.5 blocks from the battery at (40, 64, 10), inside the
        // 5-block pulse. After the shot the computer drops that point, leaving only next.
        c.plan.addAll(List.of(new Vec3(40.5, 64.5, 8.5), next));
        tick(110);
        assertEquals("Linked to a ballistic computer", goggles(projector).get(2));
        assertEquals("fire plan", projector.lastShot());
        assertEquals(List.of(next), c.plan);
        assertTrue(EwEffects.isDisabled(target));
    }

    @Test
    void autoTargetBehindAShieldIsPassedOverForAWhile() {
        ProjectorBlockEntity projector = projector(128);
        BallisticComputerBlockEntity c = place(new BlockPos(0, 64, 3), new DeviceBlock(COMPUTER));
        c.autoTargeting = true;
        player("Hidden", 0, 20, 64, 0);
        player("Open", 0, 40, 64, 10);
        // The shield at (20, 65, 0) covers Hidden at x 20, while Open at (40, 64, 10) is clear.
        shield(20, 65, 0, 3);
        tick(110);
        assertEquals("Hidden (stopped by a shield)", projector.lastShot());
        // After the first shot is stopped, Hidden is passed over and the next shot, about 105
        // ticks later, goes to Open, making two shots in all.
        tick(105);
        assertEquals("Open", projector.lastShot());
        assertEquals(2, projector.shots());
    }
}
