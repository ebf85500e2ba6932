// Stand-in for Minecraft's server: an overworld saved under one folder, the command dispatcher and a
// console that prints replies.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class MinecraftServer implements CommandSource {
    private final ServerLevel overworld;
    private final Commands commands;

    public MinecraftServer(Path saveDir) {
        overworld = new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(saveDir.resolve("data")));
        commands = new Commands();
    }

    public ServerLevel overworld() { return overworld; }
    public Commands getCommands() { return commands; }

    /** The console: operator level 4, at the world's origin. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.ZERO, overworld, 4);
    }

    public void tickServer() {
        overworld.tick();
    }

    /** Saves the world's data, then tells the mods the server has stopped. */
    public void stop() {
        overworld.getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }
}
