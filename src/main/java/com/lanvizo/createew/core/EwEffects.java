package com.lanvizo.createew.core;

import com.lanvizo.createew.CreateEW;
import com.lanvizo.createew.compat.Friendly;
import com.lanvizo.createew.compat.Shields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The disruption system: active fields and pulses per level, plus the
 * "disabled" state of every electronic block entity.
 *
 * Devices are only tracked while a level has something active, and they are
 * re-evaluated immediately whenever the level's disruption set changes.
 */
public final class EwEffects {
    private EwEffects() {
    }

    /**
     * Per-level disruption state. Fields are keyed by caller-chosen key, so refreshing the same
     * key updates one entry; pulses are a list because each firing gets its own key.
     */
    static final class LevelState {
        final Map<String, Disruption> fields = new ConcurrentHashMap<>();
        final List<Disruption> pulses = new CopyOnWriteArrayList<>();
        // Weakly keyed, so unloaded block entities do not linger here.
        final Map<BlockEntity, Device> devices = Collections.synchronizedMap(new WeakHashMap<>());
        /** Number of devices currently held disabled. */
        volatile int disabled;
        /** Bumps on every field/pulse change, to force immediate re-evaluation. */
        volatile int epoch;

        /**
         * The level stays active while any device is still counted as disabled, so devices keep
         * being evaluated and can be re-enabled after the last field or pulse is gone.
         */
        boolean active() {
            return disabled > 0 || !fields.isEmpty() || !pulses.isEmpty();
        }
    }

    static final class Device {
        final int kinds;
        /**
         * The next tick at which this device is re-evaluated. {@link Long#MIN_VALUE}
         * forces a check when a device is first seen, including immediately
         * after {@link EwEffects#clear} resets the sweep cadence.
         */
        long nextCheck = Long.MIN_VALUE;
        /**
         * Starts at -1 so the first preTick always sees a mismatch with the level epoch and
         * evaluates.
         */
        int epoch = -1;
        boolean disabled;
        /**
         * Far in the past, so a new device is never considered stunned and idle-eviction in
         * levelTick can drop it once it stays enabled.
         */
        long stunnedUntil = -1_000_000L;
        /**
         * Keys of pulses already applied, capped at 8 in evaluate so a pulse hits a device only
         * once.
         */
        final List<String> pulsesSeen = new ArrayList<>(2);
        @Nullable
        String cause;
        long nextSpark;
        // Memoised friendliness per source owner, cleared every 200 ticks.
        final Map<UUID, Boolean> friendly = new HashMap<>(2);
        long friendlyTick = -1_000_000L;
        Device(int kinds) {
            this.kinds = kinds;
        }
    }

    private static final Map<ResourceKey<Level>, LevelState> LEVELS = new ConcurrentHashMap<>();

    /**
     * Levels are keyed by dimension, so state persists across ServerLevel instances for the same
     * dimension until reset.
     */
    private static LevelState state(ServerLevel level) {
        return LEVELS.computeIfAbsent(level.dimension(), k -> new LevelState());
    }

    public static void reset() {
        LEVELS.clear();
        EwRules.forget();
    }

    /**
     * Adds or refreshes a continuous field. A field that stops being refreshed
     * expires within ticks.
     */
    public static void field(ServerLevel level, String key, Vec3 center, double radius,
                             @Nullable UUID owner, String ownerName, String label) {
        LevelState st = state(level);
        long now = level.getGameTime();
        Disruption d = st.fields.get(key);
        // A new key creates the field with a two-tick lifetime; callers must refresh it every tick
        // or so to keep it alive.
        if (d == null) {
            st.fields.put(key, new Disruption(Disruption.Type.FIELD, key, center, radius,
                    now, now + 2, owner, ownerName, label));
            st.epoch++; // start of the field: re-check devices immediately
            return;
        }
        // Only a real change bumps the epoch: a move of more than 1 block (squared distance above
        // 1), a radius change above 0.5, or a field reviving after it had lapsed. Per-tick
        // refreshes with the same geometry cost nothing.
        if (d.center.distanceToSqr(center) > 1.0 || Math.abs(d.radius - radius) > 0.5 || d.end < now) {
            st.epoch++; // field moved/resized or returning from expiry
        }
        d.center = center;
        d.radius = radius;
        d.end = now + 2;
        d.owner = owner;
        d.ownerName = ownerName == null ? "" : ownerName;
    }

    public static void removeField(ServerLevel level, String key) {
        LevelState st = LEVELS.get(level.dimension());
        if (st != null && st.fields.remove(key) != null) {
            st.epoch++;
        }
    }

    /** Fires a radial pulse. Returns false if a no-disrupt zone stopped it. */
    public static boolean pulse(ServerLevel level, Vec3 center, double radius, int ticks,
                                @Nullable UUID owner, String ownerName, String label) {
        if (!EwRules.get(level.getServer()).allowedAt(level, center)) {
            EwFx.fizzle(level, center);
            return false;
        }
        LevelState st = state(level);
        long now = level.getGameTime();
        // Position is quantised to 1/16 block and the current pulse count is appended, so two
        // pulses fired at the same spot in the same tick still get distinct keys.
        String key = "pulse|" + now + "|" + Math.round(center.x * 16) + "|" + Math.round(center.y * 16)
                + "|" + Math.round(center.z * 16) + "|" + st.pulses.size();
        st.pulses.add(new Disruption(Disruption.Type.PULSE, key, center, radius,
                now, now + ticks, owner, ownerName, label));
        st.epoch++;
        EwFx.pulse(level, center, radius);
        return true;
    }

    /** Removes every active field and pulse in a level; returns how many were removed. */
    public static int clear(ServerLevel level) {
        LevelState st = LEVELS.get(level.dimension());
        if (st == null) {
            return 0;
        }
        int n = st.fields.size() + st.pulses.size();
        st.fields.clear();
        st.pulses.clear();
        // Clearing the stun and forcing a check lets every jammed device come back on its next
        // tick instead of waiting out a pulse or its cadence.
        synchronized (st.devices) {
            for (Device d : st.devices.values()) {
                d.stunnedUntil = -1_000_000L;
                d.nextCheck = Long.MIN_VALUE; // re-sweep now; do not wait for the cadence
            }
        }
        st.epoch++;
        return n;
    }

    public static List<Disruption> disruptions(ServerLevel level) {
        LevelState st = LEVELS.get(level.dimension());
        if (st == null) {
            return List.of();
        }
        // Returns a fresh list, so callers may modify it without touching level state.
        List<Disruption> all = new ArrayList<>(st.fields.values());
        all.addAll(st.pulses);
        return all;
    }

    // -- preTick / postTick: the per-block gate ------------------------------

    /**
     * Called immediately before a block entity ticks. Decides whether this
     * block is jammed and, if so, marks it as the jammed ticking block until
     * {@link #postTick}.
     */
    public static void preTick(BlockEntity be) {
        Level lvl = be.getLevel();
        if (!(lvl instanceof ServerLevel level)) {
            TICKING_DISABLED.remove();
            return;
        }
        LevelState st = LEVELS.get(level.dimension());
        // Inactive levels skip all tracking, so ordinary ticks cost one map lookup.
        if (st == null || !st.active()) {
            TICKING_DISABLED.remove();
            return;
        }
        int kinds = Electronics.kinds(be);
        if (kinds == 0) {
            TICKING_DISABLED.remove();
            return;
        }
        Device d;
        synchronized (st.devices) {
            d = st.devices.computeIfAbsent(be, k -> new Device(kinds));
        }
        long now = level.getGameTime();
        // Re-evaluates on the device's own cadence or as soon as the level's fields or pulses
        // change.
        if (now >= d.nextCheck || d.epoch != st.epoch) {
            d.epoch = st.epoch;
            // Checks every 4 to 7 ticks; the position hash spreads devices over those offsets so
            // they do not all evaluate on the same tick.
            d.nextCheck = now + 4 + (be.getBlockPos().hashCode() & 3);
            boolean off = evaluate(level, st, be, d, now);
            if (off != d.disabled) {
                d.disabled = off;
                synchronized (st.devices) {
                    // The counter is changed under the devices lock so it stays consistent with
                    // the recount in levelTick.
                    st.disabled += off ? 1 : -1;
                }
                if (off) {
                    Electronics.disable(be, d.kinds);
                    EwFx.knockedOut(level, be.getBlockPos());
                } else {
                    Electronics.enable(be, d.kinds);
                    EwFx.restored(level, be.getBlockPos());
                }
            }
        }
        if (d.disabled) {
            // Applied on every tick while disabled, not only at the transition.
            Electronics.enforce(be, d.kinds);
            TICKING_DISABLED.set(be);
            if (now >= d.nextSpark) {
                d.nextSpark = now + 15 + level.random.nextInt(30);
                EwFx.spark(level, be.getBlockPos());
            }
        } else {
            TICKING_DISABLED.remove();
        }
    }

    public static void postTick() {
        TICKING_DISABLED.remove();
    }

    /**
     * The block entity currently ticking while jammed. Set by {@link #preTick}
     * and cleared after the tick.
     */
    private static final ThreadLocal<BlockEntity> TICKING_DISABLED = new ThreadLocal<>();

    /**
     * Whether the device should be disabled now. Pulses only ever extend its
     * stun time; any field that reaches it disables it outright.
     */
    private static boolean evaluate(ServerLevel level, LevelState st, BlockEntity be, Device d, long now) {
        BlockPos pos = be.getBlockPos();
        Vec3 wp = WorldPos.of(level, pos);

        // A no-disrupt zone shelters even devices jammed a moment ago.
        EwRules rules = EwRules.get(level.getServer());
        if (rules.immune(level, wp)) {
            d.stunnedUntil = -1_000_000L;
            d.cause = null;
            return false;
        }

        // Friendliness results are reused for up to 200 ticks, so ownership changes take effect
        // within about that long.
        if (now - d.friendlyTick > 200) {
            d.friendly.clear();
            d.friendlyTick = now;
        }

        // Each pulse is applied once per device, within 10 ticks of firing.
        for (Disruption p : st.pulses) {
            // Only pulses at most 10 ticks old can hit; levelTick drops older ones after that
            // window.
            if (now - p.start <= 10 && !d.pulsesSeen.contains(p.key) && p.contains(wp)) {
                d.pulsesSeen.add(p.key);
                if (d.pulsesSeen.size() > 8) {
                    d.pulsesSeen.remove(0);
                }
                if (spared(level, d, p, pos)) {
                    continue;
                }
                // A shield between the pulse's origin and this block stops it.
                if (Shields.blocks(level, p.center, wp)) {
                    continue;
                }
                // Overlapping pulses keep the latest end time, and the cause follows the pulse
                // that set it.
                if (p.end > d.stunnedUntil) {
                    d.stunnedUntil = p.end;
                    d.cause = p.label;
                }
            }
        }

        for (Disruption f : st.fields.values()) {
            // Skip fields that have lapsed but are not purged yet.
            if (f.end >= now && f.contains(wp)) {
                if (spared(level, d, f, pos)) {
                    continue;
                }
                if (Shields.blocks(level, f.center, wp)) {
                    continue;
                }
                // For fields the cause is the field key, whereas pulses record their label.
                d.cause = f.key;
                return true;
            }
        }
        // Fields are checked first so they take precedence over a running stun.
        if (now < d.stunnedUntil) {
            return true;
        }
        d.cause = null;
        return false;
    }

    /** True when the source's owner is friendly to the device at {@code pos}. */
    private static boolean spared(ServerLevel level, Device d, Disruption src, BlockPos pos) {
        if (src.owner == null) {
            return false;
        }
        // Unowned sources are never friendly; owned ones are memoised per owner for this device.
        return d.friendly.computeIfAbsent(src.owner,
                o -> Friendly.isFriendly(level, o, src.ownerName, pos));
    }

    // -- queries -------------------------------------------------------------

    /** Whether the block entity is currently held disabled. */
    public static boolean isDisabled(@Nullable BlockEntity be) {
        if (be == null || !(be.getLevel() instanceof ServerLevel level)) {
            return false;
        }
        LevelState st = LEVELS.get(level.dimension());
        // The counter short-circuits the map lookup in the common case with nothing disabled.
        if (st == null || st.disabled <= 0) {
            return false;
        }
        Device d = st.devices.get(be);
        return d != null && d.disabled;
    }

    /** True while the currently ticking block is jammed. */
    public static boolean tickingDisabled() {
        return TICKING_DISABLED.get() != null;
    }

    /** Whether any device is disabled in the level. */
    public static boolean anyDisabled(Level level) {
        LevelState st = LEVELS.get(level.dimension());
        return st != null && st.disabled > 0;
    }

    /**
     * The number of disabled block entities, optionally restricted to one
     * cause.
     */
    public static int countDisabled(ServerLevel level, @Nullable String cause) {
        LevelState st = LEVELS.get(level.dimension());
        if (st == null) {
            return 0;
        }
        int n = 0;
        synchronized (st.devices) {
            for (Map.Entry<BlockEntity, Device> e : st.devices.entrySet()) {
                Device d = e.getValue();
                // Removed block entities can linger until the next sweep, so they are excluded
                // here.
                if (d.disabled && !e.getKey().isRemoved()
                        && (cause == null || cause.equals(d.cause))) {
                    n++;
                }
            }
        }
        return n;
    }

    // -- per-level housekeeping ----------------------------------------------

    public static void levelTick(ServerLevel level) {
        // Clear any stale ticking marker.
        TICKING_DISABLED.remove();
        LevelState st = LEVELS.get(level.dimension());
        if (st == null) {
            return;
        }
        long now = level.getGameTime();
        st.pulses.removeIf(p -> now > p.start + 10);
        // Fields are purged 20 ticks after they lapse; evaluate already ignores them once lapsed.
        if (st.fields.values().removeIf(f -> f.end < now - 20)) {
            st.epoch++;
        }

        // Every 100 ticks drop removed and long-idle devices, and recount as a safety net.
        if (now % 100 == 0) {
            synchronized (st.devices) {
                // Devices that are enabled and have been clear of a stun for over 200 ticks are
                // dropped; they are re-added on their next preTick if the level is still active.
                st.devices.entrySet().removeIf(e -> e.getKey().isRemoved()
                        || (!e.getValue().disabled && now > e.getValue().stunnedUntil + 200));
                int n = 0;
                for (Device d : st.devices.values()) {
                    if (d.disabled) {
                        n++;
                    }
                }
                if (n != st.disabled) {
                    CreateEW.LOGGER.debug("EW recount in {}: {} -> {}",
                            level.dimension().location(), st.disabled, n);
                }
                // The counter is resynced to the real count in case increments and decrements
                // drifted.
                st.disabled = n;
            }
        }
    }
}
