// Stand-in for Minecraft's entity: position, motion, facing and removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected UUID uuid = UUID.randomUUID();
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot, yRot;
    private boolean removed;
    public int tickCount;

    /**
     * The type argument is dropped here, while Minecraft keeps it for getType.
     */
    protected Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    /**
     * Returns the feet height, while Minecraft adds the entity's eye height.
     */
    public double getEyeY() { return position.y; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public void tick() {}
}
