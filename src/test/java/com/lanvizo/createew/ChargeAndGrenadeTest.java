/*
 * Runs the charge, the grenade and the redstone handling of all three blocks through server ticks
 * in the EwTestBase world. It checks the block states, the level's disruption list and whether
 * battery devices are disabled. Timing, radius, owner, zone denial and the operators-only rule are
 * each checked with concrete numbers.
 */
package com.lanvizo.createew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvizo.createew.block.JammerBlockEntity;
import com.lanvizo.createew.block.ProjectorBlockEntity;
import com.lanvizo.createew.core.Disruption;
import com.lanvizo.createew.core.EwEffects;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import standin.StandInServer;

import org.junit.jupiter.api.Test;

class ChargeAndGrenadeTest extends EwTestBase {
    private void lightCharge() {
        // The charge is placed first and the redstone block second, so the fuse starts from a
        // neighbour update.
        level.setBlock(at, CreateEW.CHARGE.get().defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 65, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
    }

    @Test
    void poweredChargeGoesOffAfterItsFuse() {
        Battery inside = battery(10, 64, 0), outside = battery(20, 64, 0);
        lightCharge();
        // A light level of 10 shows that LIT is now set.
        assertEquals(10, level.getBlockState(at).getLightEmission());
        // After 59 ticks the charge still stands and nothing is hit; the next tick completes a
        // 60-tick fuse.
        tick(59);
        assertTrue(level.getBlockState(at).is(CreateEW.CHARGE.get()));
        assertFalse(EwEffects.isDisabled(inside));
        tick(1);
        assertTrue(level.getBlockState(at).isAir());
        // With radius 16 the battery 10 blocks away is disabled and drained to 0, and the one 20
        // away is not.
        assertEquals(16.0, EwEffects.disruptions(level).get(0).radius);
        assertTrue(EwEffects.isDisabled(inside));
        assertEquals(0, inside.energy.getEnergyStored());
        assertFalse(EwEffects.isDisabled(outside));
    }

    @Test
    void blocksPlacedBesideALiveSignalTakeItUp() {
        ServerPlayer steve = player("Steve", 0, 0, 64, 5);
        // The signal is there before any block is placed, so each block meets it on placement, not
        // as a change.
        level.setBlock(new BlockPos(-1, 64, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        Battery device = battery(5, 64, 0);
        JammerBlockEntity jammer = jammer(at, steve, 128);
        tick(1);
        // The jammer takes the signal up as POWERED, reports REDSTONE and raises no field.
        assertEquals(JammerBlockEntity.Status.REDSTONE, jammer.status());
        assertTrue(EwEffects.disruptions(level).isEmpty());

        level.removeBlock(at, false);
        StandInServer.place(level, steve, at, CreateEW.PROJECTOR.get().defaultBlockState());
        ProjectorBlockEntity projector = (ProjectorBlockEntity) level.getBlockEntity(at);
        projector.setSpeed(128);
        tick(102);
        // This change sends more updates while the redstone block at (-1,64,0) still powers the
        // projector; with POWERED already true there is no rising edge, so shots stays 0.
        level.setBlock(new BlockPos(0, 65, 0), Blocks.STONE.defaultBlockState(), 3);
        tick(5);
        assertEquals(0, projector.shots());

        level.removeBlock(at, false);
        StandInServer.place(level, steve, at, CreateEW.CHARGE.get().defaultBlockState());
        // A charge placed on a live signal lights at once and goes off after the same 60 ticks,
        // disabling the device 5 blocks away.
        tick(60);
        assertTrue(level.getBlockState(at).isAir());
        assertTrue(EwEffects.isDisabled(device));
    }

    @Test
    void thrownGrenadePulsesWhereItLands() {
        ServerPlayer steve = player("Steve", 0, 0.5, 64, 0.5);
        // Yaw -90 faces +X, toward the stone column at x=10 (y 60 to 69), which stops the grenade.
        steve.setYRot(-90);
        for (int y = 60; y < 70; y++) level.setBlock(new BlockPos(10, y, 0), Blocks.STONE.defaultBlockState(), 3);
        // With the pulse centred at x=10 and radius 5, the battery at (9,64,3) lies about 3.2
        // blocks away and the one at (9,64,9) about 9.
        Battery inside = battery(9, 64, 3), outside = battery(9, 64, 9);
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreateEW.GRENADE.get(), 16));
        CreateEW.GRENADE.get().use(level, steve, InteractionHand.MAIN_HAND);
        assertEquals(15, steve.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // Waits up to 40 ticks for the landing to create the first disruption.
        for (int i = 0; i < 40 && EwEffects.disruptions(level).isEmpty(); i++) tick(1);
        Disruption pulse = EwEffects.disruptions(level).get(0);
        assertEquals(10.0, pulse.center.x, 1e-9);
        assertEquals(5.0, pulse.radius);
        // 15 seconds times 20 ticks gives a span of 300 ticks.
        assertEquals(15 * 20, pulse.end - pulse.start);
        assertEquals("Steve", pulse.ownerName);
        assertTrue(EwEffects.isDisabled(inside));
        assertFalse(EwEffects.isDisabled(outside));

        // With instabuild on, a second throw leaves the count at 15.
        steve.getAbilities().instabuild = true;
        CreateEW.GRENADE.get().use(level, steve, InteractionHand.MAIN_HAND);
        assertEquals(15, steve.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void pulseWhereTheRulesDenyItFizzles() {
        // The safe zone covers the charge, so it burns out and leaves air, but no disruption is
        // created and the battery is left alone.
        run("ew zone add base -20 60 -20 20 70 20 safe");
        Battery inside = battery(10, 64, 0);
        lightCharge();
        tick(60);
        assertTrue(level.getBlockState(at).isAir());
        assertTrue(EwEffects.disruptions(level).isEmpty());
        assertFalse(EwEffects.isDisabled(inside));
        run("ew zone remove base");
        // The zone is removed first, so the world setting alone makes pulse return false.
        run("ew world minecraft:overworld deny");
        assertFalse(EwEffects.pulse(level, Vec3.atCenterOf(at), 5, 100, null, "", "test"));
    }

    @Test
    void operatorsOnlyRefusesOthersPlacingAndThrowing() {
        EwConfig.OPS_ONLY.set(true);
        ServerPlayer guest = player("Guest", 0, 0, 64, 5), op = player("Op", 2, 0, 64, 6);
        for (Block block : List.of(CreateEW.JAMMER.get(), CreateEW.PROJECTOR.get(), CreateEW.CHARGE.get())) {
            assertFalse(StandInServer.place(level, guest, at, block.defaultBlockState()));
            assertTrue(level.getBlockState(at).isAir());
        }
        guest.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreateEW.GRENADE.get(), 16));
        assertEquals(InteractionResult.FAIL, CreateEW.GRENADE.get().use(level, guest, InteractionHand.MAIN_HAND).getResult());
        assertEquals(16, guest.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // Four messages come from three refused placements and the refused throw; the last one is
        // the grenade's text.
        assertEquals(4, guest.actionBar.size());
        assertEquals("Only operators may use electronic warfare here.", guest.actionBar.get(3).getString());

        op.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreateEW.GRENADE.get(), 16));
        assertEquals(InteractionResult.CONSUME, CreateEW.GRENADE.get().use(level, op, InteractionHand.MAIN_HAND).getResult());
        assertTrue(StandInServer.place(level, op, at, CreateEW.JAMMER.get().defaultBlockState()));
        FakePlayer machine = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "[Deployer]"));
        // A FakePlayer passes the operators-only rule, so a machine can place a charge.
        assertTrue(StandInServer.place(level, machine, new BlockPos(0, 64, 2), CreateEW.CHARGE.get().defaultBlockState()));
    }
}
