/*
 * Checks the jammer block entity. It drains and masks the energy of batteries inside its field,
 * including one that exposes energy only on its sides, and reports in its goggle lines and its
 * block's light level. Its status follows a fixed order of checks, and its radius grows with speed
 * up to a cap. It survives a save and load, and breaking it removes its field.
 */
package com.lanvizo.createew;

import static com.lanvizo.createew.block.JammerBlockEntity.Status.NOT_ALLOWED;
import static com.lanvizo.createew.block.JammerBlockEntity.Status.OVERSTRESSED;
import static com.lanvizo.createew.block.JammerBlockEntity.Status.REDSTONE;
import static com.lanvizo.createew.block.JammerBlockEntity.Status.RUNNING;
import static com.lanvizo.createew.block.JammerBlockEntity.Status.STOPPED;
import static com.lanvizo.createew.block.JammerBlockEntity.Status.TOO_SLOW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvizo.createew.block.JammerBlock;
import com.lanvizo.createew.block.JammerBlockEntity;
import com.lanvizo.createew.compat.EnergyCompat;
import com.lanvizo.createew.core.EwEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

class JammerTest extends EwTestBase {
    @Test
    void spinningJammerKnocksOutTheDevicesInItsFieldUntilItStops() {
        JammerBlockEntity jammer = jammer(at, player("Steve", 0, 0, 64, 3), 64);
        // Speed 64 gives a 12-block radius, so x 5 is inside and x 20 outside.
        Battery inside = battery(5, 64, 0), outside = battery(20, 64, 0);
        tick(20);
        // A running jammer's block state emits light 7; a stopped one emits 0.
        assertEquals(7, level.getBlockState(at).getLightEmission());
        assertEquals(0, inside.energy.getEnergyStored());
        // An outside energy lookup on a jammed battery returns EnergyCompat.DEAD instead of its
        // storage, and it gets the real storage back once the jammer stops.
        assertSame(EnergyCompat.DEAD, energyCapability(inside));
        assertEquals(1000, outside.energy.getEnergyStored());
        assertSame(outside.energy, energyCapability(outside));
        assertEquals(List.of("EW Jammer", "Jamming", "Field radius: 12.0 blocks", "Devices jammed: 1", "Owner: Steve"), goggles(jammer));

        jammer.setSpeed(0);
        tick(3);
        assertEquals(STOPPED, jammer.status());
        assertEquals(0, level.getBlockState(at).getLightEmission());
        assertFalse(EwEffects.isDisabled(inside));
        assertSame(inside.energy, energyCapability(inside));

        // Placed where the first battery stood, replacing it. It is drained even though a lookup
        // with no side finds no storage on it.
        SidedBattery sided = place(new BlockPos(5, 64, 0), new DeviceBlock(SidedBattery.TYPE));
        sided.energy.receiveEnergy(1000, false);
        jammer.setSpeed(64);
        tick(3);
        assertEquals(0, sided.energy.getEnergyStored());
    }

    /** A battery with no buffer field that shows its energy on its sides only. */
    static final class SidedBattery extends BlockEntity {
        static final BlockEntityType<SidedBattery> TYPE = new BlockEntityType<>(SidedBattery::new);
        final IEnergyStorage energy = new EnergyStorage(10_000);

        static {
            Capabilities.EnergyStorage.BLOCK.registerBlockEntity(TYPE, (be, side) -> side == null ? null : be.energy);
        }

        SidedBattery(BlockPos pos, BlockState state) {
            super(TYPE, pos, state);
        }
    }

    /**
     * Ticks once, then checks that the block's ACTIVE property and the presence of any field both
     * match RUNNING. The field check holds only while this jammer is the level's sole source.
     */
    private void assertStatus(JammerBlockEntity jammer, JammerBlockEntity.Status status, float radius) {
        tick(1);
        assertEquals(status, jammer.status());
        assertEquals(radius, jammer.radius());
        assertEquals(status == RUNNING, level.getBlockState(at).getValue(JammerBlock.ACTIVE));
        assertEquals(status == RUNNING, !EwEffects.disruptions(level).isEmpty());
    }

    @Test
    void statusFollowsTheOrderOfItsChecksAndRadiusScalesWithSpeed() {
        JammerBlockEntity jammer = jammer(at, player("Steve", 0, 0, 64, 3), 8);
        // Redstone power and overstress are both present, and REDSTONE is reported first. Once the
        // power is removed OVERSTRESSED shows, and after that speed 8 gives TOO_SLOW.
        jammer.setOverStressed(true);
        BlockPos power = new BlockPos(1, 64, 0);
        level.setBlock(power, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertStatus(jammer, REDSTONE, 0);
        level.removeBlock(power, false);
        assertStatus(jammer, OVERSTRESSED, 0);
        jammer.setOverStressed(false);
        assertStatus(jammer, TOO_SLOW, 0);
        // Radius is |speed| times 3/16, capped at 24: 16 gives 3, -64 gives 12, 128 gives 24, and
        // 256 also gives 24. Direction does not matter.
        for (float[] speedRadius : new float[][] {{16, 3}, {-64, 12}, {128, 24}, {256, 24}}) {
            jammer.setSpeed(speedRadius[0]);
            assertStatus(jammer, RUNNING, speedRadius[1]);
        }
        // A safe zone round the jammer gives NOT_ALLOWED at speed 256, but at speed 0 STOPPED wins
        // over the zone.
        run("ew zone add base -2 60 -2 2 70 2 safe");
        assertStatus(jammer, NOT_ALLOWED, 0);
        jammer.setSpeed(0);
        assertStatus(jammer, STOPPED, 0);
    }

    @Test
    void savedJammerKeepsItsStateAndBreakingItRemovesItsField() {
        JammerBlockEntity jammer = jammer(at, player("Steve", 0, 0, 64, 3), 64);
        battery(5, 64, 0);
        tick(20);
        JammerBlockEntity loaded = new JammerBlockEntity(CreateEW.JAMMER_BE.get(), at, jammer.getBlockState());
        // A new entity loaded from the saved tag reports the same goggle lines, jammed-device
        // count included, and the same owner.
        loaded.loadWithComponents(jammer.saveWithoutMetadata(null), null);
        assertEquals(goggles(jammer), goggles(loaded));
        assertEquals(jammer.owner(), loaded.owner());

        // Removing the block clears its field at once, without a tick.
        level.removeBlock(at, false);
        assertTrue(EwEffects.disruptions(level).isEmpty());
    }
}
