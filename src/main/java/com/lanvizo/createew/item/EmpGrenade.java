/*
 * Defines the thrown EMP grenade. On the client it trails sparks while flying. On the server its
 * first hit fires one EwEffects.pulse at the hit point and then removes the grenade. Radius and
 * duration come from config, and the thrower's id and name are passed on only when the thrower is
 * a player.
 */
package com.lanvizo.createew.item;

import com.lanvizo.createew.CreateEW;
import com.lanvizo.createew.EwConfig;
import com.lanvizo.createew.core.EwEffects;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown grenade that emits an EMP pulse where it first hits.
 */
public class EmpGrenade extends ThrowableItemProjectile {

    public EmpGrenade(EntityType<? extends EmpGrenade> type, Level level) {
        super(type, level);
    }

    /**
     * Used when a living entity throws the grenade. It takes the registered grenade entity type
     * and records the thrower as owner, which onHit reads later.
     */
    public EmpGrenade(Level level, LivingEntity thrower) {
        super(CreateEW.GRENADE_ENTITY.get(), thrower, level);
    }

    @Override
    protected Item getDefaultItem() {
        return CreateEW.GRENADE.get();
    }

    @Override
    public void tick() {
        super.tick();
        // Runs on the client only and every other tick, so at 20 ticks per second about ten sparks
        // appear each second.
        if (level().isClientSide && tickCount % 2 == 0) {
            level().addParticle(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 0, 0, 0);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server pulses. A hit arriving after the grenade was removed is ignored, so one
        // grenade pulses at most once.
        if (!(level() instanceof ServerLevel server) || isRemoved()) return;

        Entity owner = getOwner();
        // A non-player owner, or no owner at all, gives a null id and an empty name.
        UUID id = owner instanceof Player p ? p.getUUID() : null;
        String name = owner instanceof Player p ? p.getGameProfile().getName() : "";

        Vec3 at = result.getLocation();
        // GRENADE_SECONDS is converted to ticks at 20 per second, e.g. 5 seconds gives 100 ticks.
        EwEffects.pulse(server, at, EwConfig.GRENADE_RADIUS.get(),
                EwConfig.GRENADE_SECONDS.get() * 20, id, name, "EMP Grenade");
        discard();
    }
}
