// Stand-in for Minecraft's data fixer kinds; the stand-in saves need no upgrading.
package net.minecraft.util.datafix;

public enum DataFixTypes {}
