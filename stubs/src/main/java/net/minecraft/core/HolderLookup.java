// Stand-in for Minecraft's registry lookup; the stand-in host passes none.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
