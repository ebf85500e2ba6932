// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float HALF_PI = (float) (Math.PI / 2);

    public static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
    /**
     * Exact here, while Minecraft's reads an approximate sine table.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
}
