/*
 * Builds the /ew command tree, which only sources with permission level 2 can run. Each executor
 * reads or changes the server-wide EwRules, or asks EwEffects about the sender's level, and
 * answers in chat. Executors return a count where one makes sense: active disruptions for status,
 * zones for list, and cleared entries for clear. Other commands return 1 on success and 0 when the
 * rules refuse a zone change. Changes go out through reply, which also reports them to other
 * operators, while status and list answer only the sender.
 */
package com.lanvizo.createew.core;

import com.lanvizo.createew.compat.Shields;
import com.lanvizo.createew.core.EwRules.Zone;
import com.lanvizo.createew.core.EwRules.ZoneType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * {@code /ew}, for operators and the console: what electronic warfare is doing here, the global
 * switch, the per-world settings, the zones, and clearing every field and pulse of a world.
 */
public final class EwCommands {
    private EwCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // zone add <name> <from> <to> safe|allow
        ArgumentBuilder<CommandSourceStack, ?> to = Commands.argument("to", BlockPosArgument.blockPos());
        for (ZoneType type : ZoneType.values()) {
            // Locale.ROOT keeps the lowercased word the same whatever the server's default locale
            // is.
            to.then(Commands.literal(type.name().toLowerCase(Locale.ROOT)).executes(c -> addZone(c, type)));
        }
        event.getDispatcher().register(Commands.literal("ew")
                .requires(s -> s.hasPermission(2))
                .executes(c -> status(c.getSource()))
                .then(Commands.literal("on").executes(c -> setEnabled(c.getSource(), true)))
                .then(Commands.literal("off").executes(c -> setEnabled(c.getSource(), false)))
                .then(Commands.literal("world").then(Commands.argument("id", ResourceLocationArgument.id())
                        .then(Commands.literal("allow").executes(c -> setWorld(c, true)))
                        .then(Commands.literal("deny").executes(c -> setWorld(c, false)))
                        .then(Commands.literal("default").executes(c -> setWorld(c, null)))))
                .then(Commands.literal("zone")
                        .then(Commands.literal("add").then(Commands.argument("name", StringArgumentType.word())
                                .then(Commands.argument("from", BlockPosArgument.blockPos()).then(to))))
                        .then(Commands.literal("remove").then(Commands.argument("name", StringArgumentType.word())
                                .executes(EwCommands::removeZone)))
                        .then(Commands.literal("list").executes(c -> listZones(c.getSource()))))
                .then(Commands.literal("clear").executes(c -> clear(c.getSource()))));
    }

    private static EwRules rules(CommandSourceStack src) {
        // The rules belong to the server, not to the sender's level, so zones and world settings
        // cover every dimension.
        return EwRules.get(src.getServer());
    }

    private static void reply(CommandSourceStack src, String text) {
        // Passing true also reports the change to other operators.
        src.sendSuccess(() -> Component.literal(text), true);
    }

    private static int status(CommandSourceStack src) {
        EwRules rules = rules(src);
        ServerLevel level = src.getLevel();
        Vec3 at = src.getPosition();
        String dim = level.dimension().location().toString();
        // A null result means /ew world has no entry for this dimension, so the status line says
        // the value comes from the config.
        Boolean set = rules.worldSetting(dim);
        Zone zone = rules.zoneAt(level, at);
        List<String> lines = new ArrayList<>();
        lines.add("Electronic warfare is " + (rules.enabled() ? "on" : "off") + ".");
        lines.add("This world (" + dim + "): " + (rules.worldAllowed(dim) ? "allowed" : "denied")
                + (set == null ? ", inherited from the config." : ", set with /ew world."));
        // Every explicitly set world is listed, not only the sender's.
        for (Map.Entry<String, Boolean> w : rules.worlds().entrySet()) {
            lines.add("  World " + w.getKey() + " is set to " + (w.getValue() ? "allow" : "deny") + ".");
        }
        lines.add("Zone here: " + (zone == null ? "none" : zone.describe()) + ".");
        // This checks the sender's exact position, so it can say denied inside a safe zone while
        // the world line says allowed.
        lines.add("Effects here: " + (rules.allowedAt(level, at) ? "allowed" : "denied") + ".");
        List<Disruption> active = EwEffects.disruptions(level);
        lines.add("Active fields and pulses: " + active.size() + ".");
        for (Disruption d : active) {
            // Ownerless entries, such as an EMP Charge pulse, have an empty ownerName and drop the
            // " of" part. The radius prints with one decimal, so 16 shows as "16.0".
            lines.add("  " + d.label + (d.ownerName.isEmpty() ? "" : " of " + d.ownerName)
                    + ", radius " + String.format(Locale.ROOT, "%.1f", d.radius) + ".");
        }
        lines.add("Devices knocked out: " + EwEffects.countDisabled(level, null) + ".");
        lines.add("Shields up: " + Shields.activeShields(level) + ".");
        // Passing false keeps this report to the sender.
        src.sendSuccess(() -> Component.literal(String.join("\n", lines)), false);
        return active.size();
    }

    private static int setEnabled(CommandSourceStack src, boolean on) {
        rules(src).setEnabled(on);
        reply(src, "Electronic warfare is now " + (on ? "on" : "off") + ".");
        return 1;
    }

    private static int setWorld(CommandContext<CommandSourceStack> c, @Nullable Boolean allowed) {
        CommandSourceStack src = c.getSource();
        // Any resource location is accepted, so a setting can be stored for a dimension id before
        // that world exists.
        String dim = ResourceLocationArgument.getId(c, "id").toString();
        EwRules rules = rules(src);
        rules.setWorld(dim, allowed);
        reply(src, "World " + dim + " is now " + (allowed == null ? "inherited from the config" : allowed ? "allowed" : "denied")
                + "; effects are " + (rules.worldAllowed(dim) ? "allowed" : "denied") + " there.");
        return 1;
    }

    private static int addZone(CommandContext<CommandSourceStack> c, ZoneType type) {
        CommandSourceStack src = c.getSource();
        // The zone is tied to the sender's current dimension, not to where the coordinates might
        // point.
        Zone zone = Zone.of(StringArgumentType.getString(c, "name"), src.getLevel().dimension().location().toString(),
                BlockPosArgument.getBlockPos(c, "from"), BlockPosArgument.getBlockPos(c, "to"), type);
        // addZone returns false when the name is already taken; the failure returns 0.
        if (!rules(src).addZone(zone)) {
            src.sendFailure(Component.literal("A zone named " + zone.name() + " already exists."));
            return 0;
        }
        reply(src, "Added zone " + zone.describe() + ".");
        return 1;
    }

    private static int removeZone(CommandContext<CommandSourceStack> c) {
        String name = StringArgumentType.getString(c, "name");
        // removeZone returns false when no zone has that name.
        if (!rules(c.getSource()).removeZone(name)) {
            c.getSource().sendFailure(Component.literal("There is no zone named " + name + "."));
            return 0;
        }
        reply(c.getSource(), "Removed zone " + name + ".");
        return 1;
    }

    private static int listZones(CommandSourceStack src) {
        List<Zone> zones = rules(src).zones();
        List<String> lines = new ArrayList<>();
        lines.add(zones.isEmpty() ? "There are no zones." : "Zones (" + zones.size() + "):");
        for (Zone z : zones) lines.add("  " + z.describe());
        src.sendSuccess(() -> Component.literal(String.join("\n", lines)), false);
        return zones.size();
    }

    private static int clear(CommandSourceStack src) {
        // Only the sender's level is cleared; the count becomes the command result.
        int n = EwEffects.clear(src.getLevel());
        reply(src, "Cleared " + n + " field(s) and pulse(s) in this world.");
        return n;
    }
}
