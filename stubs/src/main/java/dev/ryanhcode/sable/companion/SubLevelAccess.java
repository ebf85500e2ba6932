// Small working replacement for a Sable ship: its blocks live in a plot box of the level, and its
// pose carries plot positions out to the world by an offset.
package dev.ryanhcode.sable.companion;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SubLevelAccess {
    public final UUID id;
    public final String name;
    public final Level level;
    public final AABB plot;
    public final Vec3 offset;

    public SubLevelAccess(UUID id, String name, Level level, AABB plot, Vec3 offset) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.plot = plot;
        this.offset = offset;
    }

    public UUID getUniqueId() { return id; }
    public Pose logicalPose() { return new Pose(offset); }

    public record Pose(Vec3 offset) {
        public Vec3 transformPosition(Vec3 plotPos) {
            return plotPos.add(offset);
        }
    }
}
