// Stand-in for Minecraft's sound event; the stand-in host plays no sound.
package net.minecraft.sounds;

public class SoundEvent {}
