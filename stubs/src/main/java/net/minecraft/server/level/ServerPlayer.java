// Stand-in for Minecraft's server-side player, with the permission level the server gives it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    private final int permissionLevel;
    /** What the player's screen shows: chat lines, and action bar lines. */
    public final List<Component> chat = new ArrayList<>(), actionBar = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /**
     * Stores the message in a list instead of sending it to the client as Minecraft does; overlay
     * picks the action bar list.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
    }

    @Override
    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), (ServerLevel) level(), permissionLevel);
    }
}
