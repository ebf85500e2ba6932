// Stand-in for Minecraft's command source: who runs a command, where, and with what permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permission = permission;
    }

    public boolean hasPermission(int level) { return permission >= level; }
    public Vec3 getPosition() { return position; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }

    /**
     * Ignores broadcast and always replies to the source, where Minecraft also echoes the message
     * to operators when broadcast is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }
}
