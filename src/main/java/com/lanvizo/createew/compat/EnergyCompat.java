package com.lanvizo.createew.compat;

import com.lanvizo.createew.CreateEW;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Finds and empties the Forge Energy buffers of a device, either directly through its
 * {@code EnergyStorage} fields or through the energy capability.
 *
 * <p>The buffer fields found for each block entity class are cached.</p>
 */
public final class EnergyCompat {

    /** A battery that is always empty and accepts or gives nothing. */
    public static final IEnergyStorage DEAD = new IEnergyStorage() {
        @Override public int receiveEnergy(int max, boolean sim) { return 0; }
        @Override public int extractEnergy(int max, boolean sim) { return 0; }
        @Override public int getEnergyStored() { return 0; }
        @Override public int getMaxEnergyStored() { return 0; }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return false; }
    };

    /**
     * Keyed by block entity class. Empty arrays are cached too, so classes without buffers are
     * scanned only once.
     */
    private static final Map<Class<?>, Field[]> STORAGE_FIELDS = new ConcurrentHashMap<>();

    /** The charge field of {@link EnergyStorage}, used to zero a buffer directly. */
    private static final Field ENERGY;

    static {
        // Left null when the field is missing or inaccessible. drain() then falls back to the
        // capability.
        Field f = null;
        try {
            f = EnergyStorage.class.getDeclaredField("energy");
            f.setAccessible(true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            CreateEW.LOGGER.warn("Electronic warfare cannot drain Forge Energy buffers directly", e);
        }
        ENERGY = f;
    }

    private EnergyCompat() {
    }

    /** Does this device hold any power a jammer could spend. */
    public static boolean hasEnergy(BlockEntity be) {
        // A buffer field alone counts, even if it is empty right now.
        if (fields(be.getClass()).length > 0) return true;
        Level level = be.getLevel();
        if (level == null) return false;
        try {
            // Goes through the bypass so a device whose energy is currently answered as dead is
            // still found. The sideless lookup is tried first, then each of the six sides.
            if (EwCapabilityBypass.lookup(level, be.getBlockPos(), be) != null) return true;
            for (Direction side : Direction.values()) {
                if (EwCapabilityBypass.lookup(level, be.getBlockPos(), be, side) != null) return true;
            }
            return false;
        } catch (RuntimeException e) {
            // A capability provider that throws counts as having no energy.
            return false;
        }
    }

    /** Every non-static {@code EnergyStorage} field of this class and its superclasses below {@code BlockEntity}. */
    private static Field[] fields(Class<?> cls) {
        return STORAGE_FIELDS.computeIfAbsent(cls, c -> {
            List<Field> out = new ArrayList<>();
            // The walk stops at BlockEntity, so only the device's own class chain is searched.
            for (Class<?> k = c; k != null && k != Object.class && k != BlockEntity.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    if (EnergyStorage.class.isAssignableFrom(f.getType())) {
                        try {
                            // Fields that refuse to become accessible are left out rather than
                            // failing the scan.
                            f.setAccessible(true);
                            out.add(f);
                        } catch (RuntimeException ignored) {
                        }
                    }
                }
            }
            return out.toArray(new Field[0]);
        });
    }

    /** Empties whatever this device keeps; creative cells are left alone. */
    public static void drain(BlockEntity be) {
        Field[] fs = fields(be.getClass());
        // Direct zeroing needs both a buffer field and the charge field. Otherwise the capability
        // is used.
        if (fs.length > 0 && ENERGY != null) {
            for (Field f : fs) {
                try {
                    Object val = f.get(be);
                    if (!(val instanceof EnergyStorage storage)) continue;
                    if (storage.getEnergyStored() <= 0) continue;
                    // Matched by class name only, so any buffer class with "Creative" in its name
                    // is spared.
                    if (storage.getClass().getName().contains("Creative")) continue;
                    // Writing the charge skips the buffer's own extract limits and canExtract.
                    ENERGY.setInt(storage, 0);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // One battery that refuses to be emptied does not stop the rest.
                }
            }
            // Once fields exist, the capability is not tried, even if every buffer was already
            // empty.
            return;
        }
        // No buffer fields found: extract through the capability instead, found as hasEnergy finds
        // it: sideless first, then each of the six sides.
        Level level = be.getLevel();
        if (level == null) return;
        IEnergyStorage cap = EwCapabilityBypass.lookup(level, be.getBlockPos(), be);
        for (Direction side : Direction.values()) {
            if (cap == null) cap = EwCapabilityBypass.lookup(level, be.getBlockPos(), be, side);
        }
        if (cap != null && cap.canExtract()) {
            // Integer.MAX_VALUE asks for everything. The storage may hand over less per call.
            cap.extractEnergy(Integer.MAX_VALUE, false);
        }
    }

    /** Invalidates the cached capabilities of this block and its loaded neighbours. */
    public static void invalidate(BlockEntity be) {
        Level level = be.getLevel();
        if (level == null) return;
        BlockPos pos = be.getBlockPos();
        // The block and its six loaded neighbours drop cached capabilities, so later lookups ask
        // deadEnergy again.
        level.invalidateCapabilities(pos);
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            // Loaded-only: never force a chunk in to invalidate something.
            if (level.isLoaded(n)) level.invalidateCapabilities(n);
        }
    }
}
