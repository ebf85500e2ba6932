package com.lanvizo.createew.core;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One source of disruption in a level: a FIELD that lives while its source refreshes it, or a PULSE
 * that hits once and stuns until {@code end}.
 */
public final class Disruption {
    public enum Type { FIELD, PULSE }

    public final Type type;
    public final String key;
    public Vec3 center;
    public double radius;
    /** Game time it was made, and until which it lasts. */
    public final long start;
    public long end;
    @Nullable
    public UUID owner;
    public String ownerName;
    public final String label;

    public Disruption(Type type, String key, Vec3 center, double radius, long start, long end,
                      @Nullable UUID owner, String ownerName, String label) {
        this.type = type;
        this.key = key;
        this.center = center;
        this.radius = radius;
        this.start = start;
        this.end = end;
        this.owner = owner;
        this.ownerName = ownerName == null ? "" : ownerName;
        this.label = label;
    }

    /** Within {@code radius} of the centre, edge included. */
    public boolean contains(Vec3 p) {
        return center.distanceToSqr(p) <= radius * radius;
    }
}
