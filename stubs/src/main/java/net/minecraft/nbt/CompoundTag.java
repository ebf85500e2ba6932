// Stand-in for Minecraft's NBT compound: named values, with the game's defaults for missing keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Another stored class gives the fallback: getInt on a key written by putFloat gives 0 here,
     * where Minecraft converts between numeric tags.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> getAllKeys() { return values.keySet(); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putIntArray(String key, int[] v) { values.put(key, v); }

    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public String getString(String key) { return get(key, String.class, ""); }
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public float getFloat(String key) { return get(key, Float.class, 0f); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public int[] getIntArray(String key) { return get(key, int[].class, new int[0]); }
    public CompoundTag getCompound(String key) { return get(key, CompoundTag.class, new CompoundTag()); }
    /**
     * Ignores type, where Minecraft returns an empty list for a list of other tags.
     */
    public ListTag getList(String key, int type) { return get(key, ListTag.class, new ListTag()); }
    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
