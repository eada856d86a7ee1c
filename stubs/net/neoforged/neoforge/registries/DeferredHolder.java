// Stand-in for NeoForge's deferred holder: a registry key whose value is bound when its registry event runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public ResourceKey<R> getKey() { return key; }

    public boolean is(ResourceLocation id) { return key.location().equals(id); }

    @SuppressWarnings("unchecked")
    void bind(R value) { this.value = (T) value; }

    public T get() {
        if (value == null) throw new IllegalStateException("Not registered yet: " + key);
        return value;
    }
}
