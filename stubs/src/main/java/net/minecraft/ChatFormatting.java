// Stand-in for Minecraft's chat colours (the host game is not served here).
package net.minecraft;

public enum ChatFormatting { WHITE, GRAY, DARK_GRAY, AQUA, GOLD, YELLOW }
