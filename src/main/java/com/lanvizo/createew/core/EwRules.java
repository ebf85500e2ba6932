/*
 * Holds the server-wide rule set as overworld saved data and answers per-position questions from
 * it. get fetches or creates the single stored instance and caches it per server, so every
 * dimension shares one object until forget drops the cache. The query methods read the enabled
 * flag, the per-world map and the zone list. The authoring setters change that state and call
 * setDirty so the next save writes it, and load rebuilds it from the same tags.
 */
package com.lanvizo.createew.core;

import com.lanvizo.createew.EwConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The server's EW rules, kept in the overworld's saved data. Merged for {@link #allowedAt}:
 * <ol>
 *     <li>zones — boxes drawn in a dimension. A SAFE zone denies and always wins; an ALLOW
 *         zone lets effects run within it regardless of that world's setting;</li>
 *     <li>per-world overrides, which fall through to the denied-dimensions list and then to the
 *         default-allowed config flag when unset.</li>
 * </ol>
 * Immunity, by contrast, is never inherited from the config — it exists only inside SAFE zones,
 * or everywhere while the rules are globally disabled.
 */
public final class EwRules extends SavedData {

    /**
     * Key under which the overworld data storage files these rules; a different key would start
     * existing saves with empty rules.
     */
    private static final String ID = "createew_rules";

    public enum ZoneType { SAFE, ALLOW }

    /** An axis-aligned block box (inclusive corners) in one dimension. */
    public record Zone(String name, String dimension, int x0, int y0, int z0,
                       int x1, int y1, int z1, ZoneType type) {

        /**
         * Normalises two corners given in any order into a min and max per axis, so x0<=x1, y0<=y1
         * and z0<=z1 hold for zones built here; e.g. corners (5,70,-2) and (1,64,3) give the box 1
         * 64 -2 -> 5 70 3.
         */
        public static Zone of(String name, String dim, BlockPos a, BlockPos b, ZoneType type) {
            return new Zone(name, dim,
                    Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                    Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()),
                    type);
        }

        /**
         * Corners are inclusive block coordinates, so the upper bound on the continuous position
         * is x1 + 1 exclusive: for x0=1 and x1=5, any x in [1, 6) is inside, which covers the
         * whole far block. The dimension id must match exactly.
         */
        public boolean contains(String dim, Vec3 p) {
            return dimension.equals(dim)
                    && p.x >= x0 && p.x < x1 + 1
                    && p.y >= y0 && p.y < y1 + 1
                    && p.z >= z0 && p.z < z1 + 1;
        }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putString("Name", name);
            t.putString("Dim", dimension);
            // One six-int array in the order x0 y0 z0 x1 y1 z1, which load reads back in the same
            // order.
            t.putIntArray("Box", new int[]{x0, y0, z0, x1, y1, z1});
            t.putString("Type", type.name());
            return t;
        }

        @Nullable
        static Zone load(CompoundTag t) {
            int[] box = t.getIntArray("Box");
            // A missing Box reads as an empty array, and any wrong length yields null, so load
            // skips that one entry instead of failing the whole rule set.
            if (box.length != 6) return null;
            ZoneType type;
            // An absent or unknown type string falls back to SAFE, the denying type, instead of
            // dropping the zone.
            try {
                type = ZoneType.valueOf(t.getString("Type"));
            } catch (IllegalArgumentException e) {
                type = ZoneType.SAFE;
            }
            return new Zone(t.getString("Name"), t.getString("Dim"),
                    box[0], box[1], box[2], box[3], box[4], box[5], type);
        }

        public String describe() {
            return name + " (" + type.name().toLowerCase(Locale.ROOT) + ", " + dimension
                    + " " + x0 + " " + y0 + " " + z0 + " -> " + x1 + " " + y1 + " " + z1 + ")";
        }
    }

    /**
     * New rules come from the no-arg constructor (enabled, no overrides, no zones), and stored
     * rules come from load.
     */
    private static final Factory<EwRules> FACTORY = new Factory<>(EwRules::new, EwRules::load, null);

    /**
     * Defaults to on, matching load, which treats a missing Enabled tag as on.
     */
    private boolean enabled = true;
    /**
     * Per-dimension overrides keyed by dimension id; a missing key means the dimension inherits
     * the config. The map keeps insertion order, so save writes entries in the order they were
     * set.
     */
    private final Map<String, Boolean> worlds = new LinkedHashMap<>();
    /**
     * Zones in insertion order. addZone keeps their names unique, ignoring case.
     */
    private final List<Zone> zones = new ArrayList<>();

    public static EwRules get(MinecraftServer server) {
        EwRules r = cached;
        // The fast path reads the volatile cache without locking. It reloads when the cache is
        // empty or when a different server object asks, e.g. after a new server starts in the same
        // process. Inside the lock the lookup is simply repeated, because computeIfAbsent returns
        // the already stored instance for the same server.
        if (r == null || cachedFor != server) {
            synchronized (EwRules.class) {
                r = server.overworld().getDataStorage().computeIfAbsent(FACTORY, ID);
                cached = r;
                cachedFor = server;
            }
        }
        return r;
    }

    /**
     * Both fields are written together under the class lock and read without it. cachedFor ties
     * the cached rules to the server they came from.
     */
    private static volatile EwRules cached;
    private static volatile MinecraftServer cachedFor;

    /** Drops the cached rules. */
    public static void forget() {
        // Clearing both fields makes the next get read from storage again, whichever server asks.
        cached = null;
        cachedFor = null;
    }

    private static EwRules load(CompoundTag tag, HolderLookup.Provider registries) {
        EwRules r = new EwRules();
        // A tag without Enabled loads as enabled, matching the field default.
        r.enabled = !tag.contains("Enabled") || tag.getBoolean("Enabled");
        CompoundTag w = tag.getCompound("Worlds");
        for (String k : w.getAllKeys()) r.worlds.put(k, w.getBoolean(k));
        // Only compound entries are read. A zone whose box fails to load comes back null and is
        // dropped.
        ListTag list = tag.getList("Zones", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            Zone z = Zone.load(list.getCompound(i));
            if (z != null) r.zones.add(z);
        }
        return r;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("Enabled", enabled);
        CompoundTag w = new CompoundTag();
        // Each override becomes a boolean entry keyed by dimension id, which load reads back
        // through getAllKeys.
        worlds.forEach(w::putBoolean);
        tag.put("Worlds", w);
        ListTag list = new ListTag();
        for (Zone z : zones) list.add(z.save());
        tag.put("Zones", list);
        return tag;
    }

    /** May effects run at this world position? */
    public boolean allowedAt(ServerLevel level, Vec3 worldPos) {
        // Globally disabled rules deny effects everywhere, the counterpart of immune returning
        // true.
        if (!enabled) return false;
        String dim = level.dimension().location().toString();
        boolean allowZone = false;
        // Every zone is scanned. A SAFE hit returns at once, while an ALLOW hit only sets a flag,
        // so a later SAFE zone can still deny. E.g. a point inside both an ALLOW and a SAFE zone
        // is denied whichever zone was added first.
        for (Zone z : zones) {
            if (z.contains(dim, worldPos)) {
                if (z.type == ZoneType.SAFE) return false;
                allowZone = true;
            }
        }
        // The world setting is consulted only when no ALLOW zone covers the point.
        return allowZone || worldAllowed(dim);
    }

    /** Is this world position protected by a SAFE zone? Never influenced by the world settings or config. */
    public boolean immune(ServerLevel level, Vec3 worldPos) {
        if (!enabled) return true; // globally off means everything is immune
        String dim = level.dimension().location().toString();
        // ALLOW zones are ignored here; only a SAFE zone grants immunity.
        for (Zone z : zones) if (z.type == ZoneType.SAFE && z.contains(dim, worldPos)) return true;
        return false;
    }

    /**
     * Resolution order is the explicit override, then the config's denied list, then the config
     * default. E.g. with no override and the dimension listed as denied, the result is false even
     * when DEFAULT_ALLOWED is true. The config is read on every call.
     */
    public boolean worldAllowed(String dim) {
        Boolean set = worlds.get(dim);
        if (set != null) return set;
        if (EwConfig.DENIED_DIMENSIONS.get().contains(dim)) return false;
        return EwConfig.DEFAULT_ALLOWED.get();
    }

    /** The explicit per-world setting, or null when inheriting config. */
    @Nullable
    public Boolean worldSetting(String dim) {
        return worlds.get(dim);
    }

    /**
     * Reports the first matching zone unless a later SAFE zone also matches, which replaces it. So
     * SAFE beats ALLOW, several ALLOW zones report the first, and several SAFE zones report the
     * last. The enabled flag is not checked.
     */
    @Nullable
    public Zone zoneAt(ServerLevel level, Vec3 worldPos) {
        String dim = level.dimension().location().toString();
        Zone found = null;
        for (Zone z : zones) {
            if (z.contains(dim, worldPos)) {
                if (found == null || z.type == ZoneType.SAFE) found = z;
            }
        }
        return found;
    }

    // ---- authoring ----

    public boolean enabled() {
        return enabled;
    }

    public List<Zone> zones() {
        // Callers get an unmodifiable copy, so they can change zones only through addZone and
        // removeZone, which mark the data dirty.
        return List.copyOf(zones);
    }

    public Map<String, Boolean> worlds() {
        // The copy is unmodifiable and does not keep the insertion order of the backing map.
        return Map.copyOf(worlds);
    }

    public void setEnabled(boolean on) {
        enabled = on;
        setDirty();
    }

    public void setWorld(String dim, @Nullable Boolean allowed) {
        // Passing null removes the override so the dimension inherits the config again; setDirty
        // runs in either case.
        if (allowed == null) worlds.remove(dim);
        else worlds.put(dim, allowed);
        setDirty();
    }

    public boolean addZone(Zone z) {
        // Names clash regardless of case, so an existing "Base" blocks adding "base". On a clash
        // nothing changes and false is returned.
        if (zones.stream().anyMatch(o -> o.name.equalsIgnoreCase(z.name))) return false;
        zones.add(z);
        setDirty();
        return true;
    }

    public boolean removeZone(String name) {
        // Removes every zone whose name matches ignoring case, and marks the data dirty only when
        // something was removed.
        boolean removed = zones.removeIf(z -> z.name.equalsIgnoreCase(name));
        if (removed) setDirty();
        return removed;
    }
}
