// Stand-in for Minecraft's particle options; particles are accepted and dropped by the stand-in host.
package net.minecraft.core.particles;

public interface ParticleOptions {}
