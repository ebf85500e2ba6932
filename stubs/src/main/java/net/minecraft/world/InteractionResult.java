// Stand-in for Minecraft's outcome of using something.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
