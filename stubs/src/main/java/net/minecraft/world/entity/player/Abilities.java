// Stand-in for Minecraft's player abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: blocks and items are not used up. */
    public boolean instabuild;
}
