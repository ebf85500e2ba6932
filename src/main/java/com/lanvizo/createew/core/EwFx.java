package com.lanvizo.createew.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Server-side visual and sound cues. Long-range particles are sent to each
 * player within range individually.
 */
public final class EwFx {
    private EwFx() {
    }

    public static final DustParticleOptions CYAN =
            new DustParticleOptions(new Vector3f(0.35f, 0.9f, 1f), 1.4f);
    public static final DustParticleOptions CYAN_SMALL =
            new DustParticleOptions(new Vector3f(0.35f, 0.9f, 1f), 0.8f);

    private static void send(ServerLevel level, ParticleOptions p,
                             Vec3 at, int count, double dx, double dy, double dz, double speed, double range) {
        // Compares squared distances to avoid a square root per player.
        double rr = range * range;
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceToSqr(at) <= rr) {
                // The long-distance flag makes clients render these beyond the normal particle
                // range; the per-player range check limits who receives them.
                level.sendParticles(player, p, true, at.x, at.y, at.z, count, dx, dy, dz, speed);
            }
        }
    }

    /** A pulse: bright flash + radial shockwave + thunder so it reads as a broadcast. */
    public static void pulse(ServerLevel level, Vec3 c, double radius) {
        // Visible to at least 96 blocks, or four times the radius for large pulses.
        double range = Math.max(96, radius * 4);
        send(level, ParticleTypes.FLASH, c, 1, 0, 0, 0, 0, range);
        send(level, ParticleTypes.ELECTRIC_SPARK, c, 60, 0.6, 0.6, 0.6, 0.6, range);

        // Fibonacci sphere for uniform shockwave; particle speed carries outward.
        int n = Mth.clamp((int) (radius * 10), 40, 220);
        double speed = radius / 22.0;
        for (int i = 0; i < n; i++) {
            // Spreads y evenly over (-1, 1); with n=80 the first point is at y=0.9875.
            double y = 1 - 2.0 * (i + 0.5) / n;
            double r = Math.sqrt(1 - y * y);
            // The golden angle in radians, so successive points spiral around the sphere without
            // lining up.
            double phi = i * 2.399963;
            double x = Math.cos(phi) * r, z = Math.sin(phi) * r;
            // With count 0 the x, y, z offsets become the particle's direction and speed its
            // magnitude, so each particle flies outward; speed grows with radius.
            send(level, ParticleTypes.END_ROD, c, 0, x, y, z, speed, range);
        }
        level.playSound(null, c.x, c.y, c.z, SoundEvents.TRIDENT_THUNDER.value(),
                SoundSource.BLOCKS, (float) Math.min(6.0, 1.0 + radius / 6.0), 1.7f);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.BEACON_DEACTIVATE,
                SoundSource.BLOCKS, 2.5f, 0.6f);
    }

    /** Blocked pulse: muted fizzle so discharge is unambiguous. */
    public static void fizzle(ServerLevel level, Vec3 c) {
        level.sendParticles(ParticleTypes.SMOKE, c.x, c.y, c.z, 12, 0.2, 0.2, 0.2, 0.02);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.FIRE_EXTINGUISH,
                SoundSource.BLOCKS, 0.6f, 1.4f);
    }

    /** One-off burst when a device is knocked out. */
    public static void knockedOut(ServerLevel level, BlockPos pos) {
        Vec3 c = WorldPos.of(level, pos);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, c.x, c.y, c.z, 14, 0.4, 0.4, 0.4, 0.15);
        level.sendParticles(ParticleTypes.SMOKE, c.x, c.y + 0.3, c.z, 4, 0.2, 0.1, 0.2, 0.01);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.COPPER_BULB_TURN_OFF,
                SoundSource.BLOCKS, 0.8f, 0.6f);
    }

    /** Matching restoration cue for a jammed device that comes back online. */
    public static void restored(ServerLevel level, BlockPos pos) {
        Vec3 c = WorldPos.of(level, pos);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.COPPER_BULB_TURN_ON,
                SoundSource.BLOCKS, 0.6f, 1.3f);
    }

    /** Occasional sparks on a disabled device. */
    public static void spark(ServerLevel level, BlockPos pos) {
        Vec3 c = WorldPos.of(level, pos);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                c.x, c.y + 0.2, c.z, 3 + level.random.nextInt(4), 0.35, 0.35, 0.35, 0.05);
        if (level.random.nextInt(3) == 0) {
            level.playSound(null, c.x, c.y, c.z, SoundEvents.REDSTONE_TORCH_BURNOUT,
                    SoundSource.BLOCKS, 0.25f, 1.6f + level.random.nextFloat() * 0.3f);
        }
    }

    /** Field perimeter: a flat ring at the center's height, with a random angular offset each call. */
    public static void fieldRing(ServerLevel level, Vec3 c, double radius) {
        // About 2.5 particles per block of radius, held between 16 and 96; for example radius 10
        // gives 25.
        int n = Mth.clamp((int) (radius * 2.5), 16, 96);
        // A random start angle each call keeps the ring from showing the same fixed points every
        // time.
        double off = level.random.nextDouble() * Math.PI * 2;
        for (int i = 0; i < n; i++) {
            double a = off + i * Math.PI * 2 / n;
            Vec3 p = c.add(Math.cos(a) * radius, 0, Math.sin(a) * radius);
            send(level, CYAN_SMALL, p, 1, 0, 0.3, 0, 0, Math.max(64, radius + 48));
        }
    }

    /** Jammer hum with a few sparks. */
    public static void jammerHum(ServerLevel level, Vec3 c) {
        level.playSound(null, c.x, c.y, c.z, SoundEvents.BEACON_AMBIENT,
                SoundSource.BLOCKS, 0.7f, 1.6f);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                c.x, c.y + 0.6, c.z, 4, 0.2, 0.3, 0.2, 0.08);
    }

    /**
     * The beam: a particle line from one point to another, every third
     * particle a spark and the rest cyan dust.
     */
    public static void beam(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        double len = d.length();
        // One segment per half block, held between 2 and 400, so very long beams thin out; for
        // example length 10 gives 20 segments.
        int n = Mth.clamp((int) (len / 0.5), 2, 400);
        double range = len + 64;
        // Inclusive bound, so both endpoints get a particle.
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(d.scale(i / (double) n));
            send(level, (i % 3 == 0) ? ParticleTypes.ELECTRIC_SPARK : CYAN,
                    p, 1, 0.04, 0.04, 0.04, 0, range);
        }
        level.playSound(null, from.x, from.y, from.z, SoundEvents.BEACON_POWER_SELECT,
                SoundSource.BLOCKS, 2f, 1.8f);
        level.playSound(null, from.x, from.y, from.z, SoundEvents.FIREWORK_ROCKET_BLAST_FAR,
                SoundSource.BLOCKS, 2f, 0.6f);
    }

    /** Shield absorbing a hit: sparks and a flash at the point of contact. */
    public static void shieldHit(ServerLevel level, Vec3 p) {
        send(level, ParticleTypes.ELECTRIC_SPARK, p, 40, 0.5, 0.5, 0.5, 0.4, 96);
        send(level, ParticleTypes.FLASH, p, 1, 0, 0, 0, 0, 96);
        level.playSound(null, p.x, p.y, p.z, SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.BLOCKS, 2f, 0.5f);
    }

    /** Emitter charging: particles that thicken as the charge fills. */
    public static void charging(ServerLevel level, Vec3 c, float fraction) {
        // Chance per call rises from 15% when empty to 65% when full.
        if (level.random.nextFloat() < 0.15f + fraction * 0.5f) {
            level.sendParticles(CYAN_SMALL, c.x, c.y, c.z,
                    1, 0.25, 0.25, 0.25, 0);
        }
    }
}
