// Stand-in for Minecraft's block position argument: three whole numbers, each may be ~ relative.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public record Coordinates(String x, String y, String z) {}

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        Vec3 at = context.getSource().getPosition();
        return BlockPos.containing(coordinate(c.x, at.x), coordinate(c.y, at.y), coordinate(c.z, at.z));
    }

    private static double coordinate(String s, double origin) {
        if (!s.startsWith("~")) return Integer.parseInt(s);
        return Math.floor(origin) + (s.length() == 1 ? 0 : Integer.parseInt(s.substring(1)));
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && reader.canRead() && reader.peek() == ' ') reader.skip();
            parts[i] = reader.readUnquotedString();
            // Takes only whole numbers and ~ with an optional whole offset, so the ^ local
            // coordinates and decimal ~ offsets that Minecraft accepts are refused here.
            if (!parts[i].matches("-?\\d+|~(-?\\d+)?")) throw new CommandSyntaxException("Expected a block position, three whole numbers");
        }
        return new Coordinates(parts[0], parts[1], parts[2]);
    }
}
