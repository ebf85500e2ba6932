// Stand-in for Minecraft's particle types.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLASH = new ParticleOptions() {}, ELECTRIC_SPARK = new ParticleOptions() {},
            END_ROD = new ParticleOptions() {}, SMOKE = new ParticleOptions() {};
}
