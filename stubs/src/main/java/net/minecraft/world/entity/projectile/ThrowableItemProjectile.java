// Stand-in for Minecraft's thrown item (snowball-like): it flies, falls under gravity and hits the
// first block on its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class ThrowableItemProjectile extends Entity {
    private Entity owner;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        owner = shooter;
    }

    protected abstract Item getDefaultItem();

    public Entity getOwner() { return owner; }

    /** Sets off along the shooter's facing, in blocks per tick. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        // Ignores inaccuracy and the shooter's own motion, both of which Minecraft adds.
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(velocity));
    }

    @Override
    public void tick() {
        Vec3 from = position(), to = from.add(getDeltaMovement());
        // Only blocks are tested, while Minecraft also hits entities on the path.
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            return;
        }
        setPos(to.x, to.y, to.z);
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -0.03, 0));
    }

    protected void onHit(HitResult result) {}
}
