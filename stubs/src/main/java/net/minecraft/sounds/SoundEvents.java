// Stand-in for Minecraft's sounds; accepted and dropped by the stand-in host.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    /**
     * These are unregistered objects carrying no sound id, unlike Minecraft's registered sounds.
     */
    public static final SoundEvent BEACON_DEACTIVATE = new SoundEvent(), FIRE_EXTINGUISH = new SoundEvent(),
            COPPER_BULB_TURN_OFF = new SoundEvent(), COPPER_BULB_TURN_ON = new SoundEvent(),
            REDSTONE_TORCH_BURNOUT = new SoundEvent(), BEACON_AMBIENT = new SoundEvent(),
            BEACON_POWER_SELECT = new SoundEvent(), FIREWORK_ROCKET_BLAST_FAR = new SoundEvent(),
            AMETHYST_BLOCK_RESONATE = new SoundEvent();
    public static final Holder<SoundEvent> TRIDENT_THUNDER = SoundEvent::new;
}
