// Small working replacement for Shield Generators' registry: spherical shield shells per dimension,
// keyed by generator position, and where a line segment crosses a shell.
package com.anton.shieldgenerators;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ShieldRegistry {
    public static final Map<ResourceKey<Level>, Map<BlockPos, ShieldInstance>> SHIELDS = new ConcurrentHashMap<>();

    public record ShieldHit(Vec3 world, Vec3 normal) {}

    public record ShieldInstance(Vec3 center, double radius) {
        /** The first point where from-to crosses the shell, with the shell's outward normal there. */
        public Optional<ShieldHit> clipShell(Vec3 from, Vec3 to) {
            Vec3 d = to.subtract(from), f = from.subtract(center);
            double a = d.lengthSqr(), b = 2 * f.dot(d), c = f.lengthSqr() - radius * radius;
            double disc = b * b - 4 * a * c;
            if (a == 0 || disc < 0) return Optional.empty();
            double root = Math.sqrt(disc);
            for (double t : new double[]{(-b - root) / (2 * a), (-b + root) / (2 * a)}) {
                if (t < 0 || t > 1) continue;
                Vec3 p = from.add(d.scale(t));
                return Optional.of(new ShieldHit(p, p.subtract(center).normalize()));
            }
            return Optional.empty();
        }
    }
}
