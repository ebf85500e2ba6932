// Small working replacement for Create: Better Targeting's auto-targeting: stays on its last target
// while that is still a valid pick, else takes the nearest contact in range that is not marked
// unreachable.
package com.lanvizo.bettertargeting.target;

import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public final class AutoTargeting {
    public static final class Memory {
        String lastKey;
    }

    public static Contact pick(List<Contact> contacts, int flags, String role, Vec3 from, double minRange, double maxRange,
                               Memory memory, Map<String, Long> unreachable, long now) {
        Contact best = null;
        for (Contact c : contacts) {
            double d = c.pos().distanceTo(from);
            if (d < minRange || d > maxRange || unreachable.getOrDefault(c.key(), Long.MIN_VALUE) > now) continue;
            if (c.key().equals(memory.lastKey)) return c;
            if (best == null || d < best.pos().distanceTo(from)) best = c;
        }
        memory.lastKey = best == null ? null : best.key();
        return best;
    }
}
