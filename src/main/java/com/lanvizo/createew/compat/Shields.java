package com.lanvizo.createew.compat;

import com.lanvizo.createew.CreateEW;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Shield Generators support, found at runtime through reflection so that a missing or
 * changed class means "no shields" instead of a crash.
 */
public final class Shields {

    /**
     * Read once at class load. Without the mod, init() never tries reflection.
     */
    private static final boolean PRESENT = ModList.get().isLoaded("shield_generators");

    private static Map<ResourceKey<Level>, Map<?, ?>> shields;
    private static Method clipShell;
    private static Method hitWorld;
    private static Method hitNormal;
    private static boolean ready;
    private static boolean failed;

    private Shields() {
    }

    private static boolean init() {
        // ready and failed are both latched. After one failure, shields are ignored until the
        // class is loaded again.
        if (ready) return true;
        if (failed || !PRESENT) return false;
        try {
            Class<?> registry = Class.forName("com.anton.shieldgenerators.ShieldRegistry");
            Field f = registry.getDeclaredField("SHIELDS");
            f.setAccessible(true);
            // Dimension to shields of that dimension. Its values are used only through the
            // reflected methods.
            shields = (Map<ResourceKey<Level>, Map<?, ?>>) f.get(null);

            Class<?> instance = Class.forName("com.anton.shieldgenerators.ShieldRegistry$ShieldInstance");
            clipShell = instance.getDeclaredMethod("clipShell", Vec3.class, Vec3.class);
            clipShell.setAccessible(true);

            Class<?> hit = Class.forName("com.anton.shieldgenerators.ShieldRegistry$ShieldHit");
            hitWorld = hit.getDeclaredMethod("world");
            hitWorld.setAccessible(true);
            hitNormal = hit.getDeclaredMethod("normal");
            hitNormal.setAccessible(true);

            ready = true;
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            failed = true;
            CreateEW.LOGGER.error("Could not hook into Shield Generators; shields will not stop electronic warfare", e);
            return false;
        }
    }

    /** Is there an active shield anywhere on this line, in this dimension. */
    public static boolean blocks(ServerLevel level, Vec3 from, Vec3 to) {
        return firstHit(level, from, to) != null;
    }

    /** Where the line first meets a shield on the way, or null. */
    @Nullable
    public static Vec3 firstHit(ServerLevel level, Vec3 from, Vec3 to) {
        // After the first call this is a plain flag check.
        if (!init()) return null;

        Map<?, ?> levelShields = shields.get(level.dimension());
        if (levelShields == null || levelShields.isEmpty()) return null;

        // Copy first so the loop does not walk their live map.
        List<Object> list;
        try {
            // A copy that fails, for example while the map changes, counts as no hit.
            list = new ArrayList<>(levelShields.values());
        } catch (RuntimeException e) {
            return null;
        }

        Vec3 best = null;
        double bestDist = Double.MAX_VALUE;
        for (Object shield : list) {
            try {
                Optional<?> hit = (Optional<?>) clipShell.invoke(shield, from, to);
                if (hit.isPresent()) {
                    // Skip hits where the line is moving outward through the shell,
                    // e.g. a shot that starts inside the shield.
                    Vec3 normal = (Vec3) hitNormal.invoke(hit.get());
                    Vec3 move = to.subtract(from);
                    // A line shorter than 1e-4 blocks has no usable direction, so its hits are
                    // kept.
                    if (move.lengthSqr() > 1.0e-8 && move.dot(normal) > 0) continue;

                    Vec3 p = (Vec3) hitWorld.invoke(hit.get());
                    // Nearest hit wins.
                    double d = p.distanceToSqr(from);
                    if (d < bestDist) {
                        bestDist = d;
                        best = p;
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Their internals can change; say so once, then fall back to pretending
                // there are none rather than taking the server down with a shield check.
                if (!failed) {
                    failed = true;
                    // Together with failed, this makes every later init() return false.
                    ready = false;
                    CreateEW.LOGGER.error("Shield Generators check failed; shields will not stop electronic warfare", e);
                }
                // One failing shield makes the whole check report no hit, even if an earlier
                // shield matched.
                return null;
            }
        }
        return best;
    }

    /** Number of shields registered in this dimension. */
    public static int activeShields(ServerLevel level) {
        if (!init()) return 0;
        Map<?, ?> levelShields = shields.get(level.dimension());
        // 0 when the hooks are unavailable or the dimension has no entry.
        return levelShields == null ? 0 : levelShields.size();
    }
}
