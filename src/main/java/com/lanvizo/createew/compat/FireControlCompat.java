package com.lanvizo.createew.compat;

import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;
import com.lanvizo.bettertargeting.iff.Iff;
import com.lanvizo.bettertargeting.ship.Ships;
import com.lanvizo.bettertargeting.target.AutoTargeting;
import com.lanvizo.bettertargeting.target.Contact;
import com.lanvizo.bettertargeting.target.Sensor;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Bridge to the targeting mod's ballistic computers and friend-or-foe checks.
 *
 * <p>Only called when that mod is loaded, which the caller checks before calling in here.</p>
 */
public final class FireControlCompat {

    private FireControlCompat() {
    }

    public static boolean isComputer(BlockEntity be) {
        return be instanceof BallisticComputerBlockEntity;
    }

    /** Whether the ship or claim at {@code pos} counts as a friend of the given owner. */
    public static boolean friendly(ServerLevel level, UUID owner, String ownerName, BlockPos pos) {
        // Allegiance is built from the owner alone, with an empty extra list.
        Iff.Allegiance allegiance = Iff.Allegiance.of(level, owner, ownerName, List.of());
        SubLevelAccess ship = Ships.containing(level, pos);
        // On a ship, friendliness is judged by the ship and its crew. Off a ship, it is judged by
        // the claim on the chunk.
        if (ship != null) {
            Map<UUID, List<ServerPlayer>> crews = Sensor.crews(level);
            // A ship with no known crew is judged with an empty crew.
            List<ServerPlayer> crew = crews.getOrDefault(ship.getUniqueId(), List.of());
            return Iff.ship(level, allegiance, ship.getUniqueId(), Ships.name(ship), crew)
                    == Iff.Side.FRIEND;
        }
        return Iff.claim(level, allegiance, new ChunkPos(pos)) == Iff.Side.FRIEND;
    }

    /**
     * Auto-targeting memory and unreachable contacts for one computer, kept by the caller
     * between picks.
     */
    public static final class Memory {
        /**
         * unreachable maps a contact key to the time, in the units of now, until which it is
         * skipped.
         */
        final AutoTargeting.Memory memory = new AutoTargeting.Memory();
        final Map<String, Long> unreachable = new HashMap<>();
    }

    /** What a computer was told to shoot at. */
    public record Shot(Vec3 point, String label, @Nullable String key) {
    }

    /** The ballistic computer around this position, if any. */
    @Nullable
    public static BlockEntity computerNear(ServerLevel level, BlockPos pos) {
        return BallisticComputerBlockEntity.findAround(level, pos);
    }

    /**
     * The one point this computer is asking to be shot at right now, in this order: the
     * gunner's tracked contact, the gunner's mark, the designated contact, a marked spot,
     * the fire plan, then whatever its auto-targeting picks.
     *
     * @param from where the shot starts
     * @param range how far out it may look
     */
    @Nullable
    public static Shot pick(BlockEntity computerBe, Vec3 from, double range,
                             Memory mem, long now) {
        if (!(computerBe instanceof BallisticComputerBlockEntity computer)) return null;
        List<Contact> contacts = computer.allContacts();

        // 1. A contact pinned by the gunner, then the gunner's mark.
        Vec3 gunnerMark = computer.gunnerPoint();
        String gunnerKey = computer.gunnerKey();
        // The gunner's contact is taken at any range. Every later choice must lie within range of
        // from.
        if (gunnerKey != null) {
            Contact c = find(contacts, gunnerKey);
            // A pinned contact that is no longer in the list falls through to the gunner's mark.
            if (c != null) return new Shot(c.pos(), c.label(), c.key());
        }
        if (gunnerMark != null && gunnerMark.distanceTo(from) <= range) return new Shot(gunnerMark, "gunner mark", null);

        // 2. A designated contact, then a spot marked by hand.
        String designatedKey = computer.designatedKey();
        if (designatedKey != null) {
            Contact c = find(contacts, designatedKey);
            if (c != null && c.pos().distanceTo(from) <= range) return new Shot(c.pos(), c.label(), c.key());
        }
        Vec3 designatedPoint = computer.designatedPoint();
        if (designatedPoint != null && designatedPoint.distanceTo(from) <= range) return new Shot(designatedPoint, "marked spot", null);

        // 3. The next point of the computer's fire plan.
        Vec3 plan = computer.planPoint();
        if (plan != null && plan.distanceTo(from) <= range) {
            return new Shot(plan, "fire plan", null);
        }

        // 4. Its own auto-targeting, if that is switched on.
        if (!computer.autoTargeting()) return null;
        // Only reached when nothing earlier applied. mem carries picks and unreachable contacts
        // across calls.
        Contact c = AutoTargeting.pick(contacts, computer.autoFlags(), computer.role(),
                from, 0, range, mem.memory, mem.unreachable, now);
        return c == null ? null : new Shot(c.pos(), c.label(), c.key());
    }

    /** Tells the computer a shot of its fire plan went off. */
    public static void planShotFired(BlockEntity computerBe) {
        if (computerBe instanceof BallisticComputerBlockEntity computer) computer.planShotFired();
    }

    /**
     * Overwrites any earlier deadline for the same key.
     */
    public static void noteUnreachable(Memory mem, String key, long until) {
        mem.unreachable.put(key, until);
    }

    @Nullable
    private static Contact find(List<Contact> contacts, String key) {
        // The first contact with the key wins.
        for (Contact c : contacts) if (c.key().equals(key)) return c;
        return null;
    }
}
