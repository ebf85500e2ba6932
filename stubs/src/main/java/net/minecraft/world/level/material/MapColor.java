// Stand-in for Minecraft's map colours.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor METAL = new MapColor(), COLOR_YELLOW = new MapColor(), COLOR_LIGHT_BLUE = new MapColor();
}
