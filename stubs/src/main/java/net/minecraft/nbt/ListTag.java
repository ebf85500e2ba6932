// Stand-in for Minecraft's NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public void add(Tag t) { items.add(t); }
    public int size() { return items.size(); }

    public CompoundTag getCompound(int i) {
        // An out-of-range index throws here, where Minecraft gives an empty compound.
        return items.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
