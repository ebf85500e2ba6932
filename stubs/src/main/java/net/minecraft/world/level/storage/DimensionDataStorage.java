// Stand-in for Minecraft's per-level data storage: one file per saved data under the save's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dir.resolve(n + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                // Reads the tag with Java object serialization and passes null for the registries,
                // where Minecraft reads compressed NBT and passes the level's registry lookup.
                return factory.deserializer().apply((CompoundTag) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    public void save() {
        try {
            Files.createDirectories(dir);
            for (Map.Entry<String, SavedData> e : cache.entrySet()) {
                if (!e.getValue().isDirty()) continue;
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(dir.resolve(e.getKey() + ".dat")))) {
                    // The registries are null here too.
                    out.writeObject(e.getValue().save(new CompoundTag(), null));
                }
                e.getValue().setDirty(false);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
