// Stand-in for NeoForge's holder of a registry entry that exists once its registry event has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private final Supplier<? extends T> factory;
    private T value;

    protected DeferredHolder(ResourceKey<R> key, Supplier<? extends T> factory) {
        this.key = key;
        this.factory = factory;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public T get() {
        // Throws IllegalStateException before registration, where NeoForge throws
        // NullPointerException.
        if (value == null) throw new IllegalStateException("Registry entry not present: " + key.location());
        return value;
    }

    R create() {
        return value = factory.get();
    }
}
