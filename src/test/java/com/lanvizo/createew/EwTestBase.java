/*
 * Shared harness for the mod's tests. A static block boots the mod once per JVM, wraps every block
 * entity tick in EwEffects.preTick and postTick, and registers the battery's energy capability.
 * Before each test a new server is made on a JUnit temporary directory, with its overworld at
 * hand. Helpers place players, devices and jammers, advance ticks, run console commands and read
 * goggle tooltips. After each test the server stops and the static state the tests touch is reset
 * so that no test leaks into the next: EwConfig values, shields, ships and claims.
 */
package com.lanvizo.createew;

import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;
import com.lanvizo.bettertargeting.iff.Iff;
import com.lanvizo.createew.block.JammerBlockEntity;
import com.lanvizo.createew.compat.EnergyCompat;
import com.lanvizo.createew.compat.EwCapabilityBypass;
import com.lanvizo.createew.core.EwEffects;
import com.anton.shieldgenerators.ShieldRegistry;
import com.mojang.authlib.GameProfile;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.companion.SableCompanion;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;

import standin.StandInServer;

/** Boots the mod once through the stand-in host (client side, as in single player) and gives each test a fresh server. */
abstract class EwTestBase {
    /**
     * The mod container returned by boot; LoadingTest checks that its server config is
     * EwConfig.SPEC.
     */
    static final ModContainer MOD;
    /** Other mods' devices: a Forge Energy battery, a Power Grid generator, a ballistic computer. */
    static final BlockEntityType<Battery> BATTERY = new BlockEntityType<>(Battery::new);
    static final BlockEntityType<Generator> GENERATOR = new BlockEntityType<>(Generator::new);
    /**
     * The factory refers to COMPUTER itself; the lambda reads the field only when an entity is
     * created, after the field is assigned.
     */
    static final BlockEntityType<BallisticComputerBlockEntity> COMPUTER =
            new BlockEntityType<>((p, s) -> new BallisticComputerBlockEntity(EwTestBase.COMPUTER, p, s));

    static {
        try {
            MOD = StandInServer.boot(CreateEW.class.getName(), Dist.CLIENT);
        } catch (Exception e) {
            // A boot failure becomes ExceptionInInitializerError, so the test class fails to load
            // instead of running against a half-booted mod.
            throw new ExceptionInInitializerError(e);
        }
        // The stand-in weaves no mixin: run around each block entity tick what BlockEntityTickMixin's handlers run.
        LevelChunk.woven = (be, tick) -> {
            EwEffects.preTick(be);
            try {
                tick.run();
            } finally {
                // postTick runs in finally, so it follows every preTick even when the tick throws.
                EwEffects.postTick();
            }
        };
        // The battery hands out its buffer on every side, null included; compare JammerTest's
        // SidedBattery, which answers null for no side.
        Capabilities.EnergyStorage.BLOCK.registerBlockEntity(BATTERY, (be, side) -> be.energy);
    }

    @TempDir
    Path save;
    MinecraftServer server;
    ServerLevel level;
    /**
     * The origin block where most tests put a jammer, projector or pulse centre.
     */
    final BlockPos at = new BlockPos(0, 64, 0);

    @BeforeEach
    void start() {
        server = new MinecraftServer(save);
        level = server.overworld();
    }

    @AfterEach
    void stop() throws IllegalAccessException {
        server.stop();
        // Reflection visits every public static field of EwConfig; only ConfigValue fields are
        // reset, and any other field is skipped.
        for (Field f : EwConfig.class.getFields()) {
            if (f.get(null) instanceof ModConfigSpec.ConfigValue<?> v) reset(v);
        }
        ShieldRegistry.SHIELDS.clear();
        SableCompanion.INSTANCE.ships.clear();
        Iff.CLAIMS.clear();
    }

    /**
     * The type parameter ties getDefault's type to set's, which the wildcard in stop could not do.
     */
    private static <T> void reset(ModConfigSpec.ConfigValue<T> v) {
        v.set(v.getDefault());
    }

    /** Stops the server and starts a new one on the same save. */
    void restart() {
        server.stop();
        // start builds the new server from the same save path, so saved data is read back.
        start();
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** Runs a console line and returns what the console printed. */
    String run(String command) {
        List<String> out = new ArrayList<>();
        // The source has permission 4 at the world origin of this level, and each message it
        // receives is added to out. The result is the messages joined by newlines, or an empty
        // string when nothing was printed.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(m -> out.add(m.getString()), Vec3.ZERO, level, 4), command);
        return String.join("\n", out);
    }

    ServerPlayer player(String name, int permission, double x, double y, double z) {
        // The UUID is derived from the name's bytes, so a given name always gets the same UUID,
        // also across a restart.
        ServerPlayer p = new ServerPlayer(level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name), permission);
        p.setPos(x, y, z);
        level.addFreshEntity(p);
        return p;
    }

    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        // The cast is unchecked: the caller must ask for the type that DeviceBlock's
        // BlockEntityType creates, or the assignment throws ClassCastException.
        return (T) level.getBlockEntity(pos);
    }

    /** A jammer placed by a player, driven at a speed. */
    JammerBlockEntity jammer(BlockPos pos, ServerPlayer owner, float speed) {
        // Placing through the owner player is what gives the jammer its owner, which goggles and
        // owner() report.
        StandInServer.place(level, owner, pos, CreateEW.JAMMER.get().defaultBlockState());
        JammerBlockEntity be = (JammerBlockEntity) level.getBlockEntity(pos);
        be.setSpeed(speed);
        return be;
    }

    Battery battery(int x, int y, int z) {
        Battery b = place(new BlockPos(x, y, z), new DeviceBlock(BATTERY));
        // Each battery starts with 1000 of its 10,000 capacity; tests then look for 0 when drained
        // or 1000 when untouched.
        b.energy.receiveEnergy(1000, false);
        return b;
    }

    /** An energy lookup from outside, answered as BlockCapabilityMixin answers it. */
    IEnergyStorage energyCapability(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        // When deadEnergy says the lookup should fail, EnergyCompat.DEAD is returned; otherwise
        // the normal lookup runs with a null side.
        return EwCapabilityBypass.deadEnergy(Capabilities.EnergyStorage.BLOCK, level, pos, be)
                ? EnergyCompat.DEAD : level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null, be, null);
    }

    static List<String> goggles(KineticBlockEntity be) {
        List<Component> lines = new ArrayList<>();
        be.addToGoggleTooltip(lines, false);
        // Lines are trimmed, so tests compare tooltip text without its indentation.
        return lines.stream().map(c -> c.getString().trim()).toList();
    }

    static final class Battery extends BlockEntity {
        final EnergyStorage energy = new EnergyStorage(10_000);

        Battery(BlockPos pos, BlockState state) {
            super(BATTERY, pos, state);
        }
    }

    static final class Generator extends SmartBlockEntity {
        Generator(BlockPos pos, BlockState state) {
            super(GENERATOR, pos, state);
        }

        @Override
        public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
            // A single ElectricBehaviour, which electric() fetches back by its TYPE.
            behaviours.add(new ElectricBehaviour(this));
        }

        ElectricBehaviour electric() {
            return getBehaviour(ElectricBehaviour.TYPE);
        }
    }

    /** A ticking block for one of the device types. */
    static final class DeviceBlock extends Block implements EntityBlock {
        private final BlockEntityType<?> type;

        DeviceBlock(BlockEntityType<?> type) {
            super(BlockBehaviour.Properties.of());
            this.type = type;
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return type.create(pos, state);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
            // The same ticker is given for every type, but only SmartBlockEntity instances such as
            // Generator do work in it. The tick hook in the static block still wraps each call.
            return (l, p, s, be) -> {
                if (be instanceof SmartBlockEntity smart) smart.tick();
            };
        }
    }
}
