// Stand-in for Forge: entries registered by name, created in order when the registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String namespace;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String namespace) { this.registry = registry; this.namespace = namespace; }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String namespace) { return new DeferredRegister<>(IForgeRegistry.of(key), namespace); }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String namespace) { return new DeferredRegister<>(registry, namespace); }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<T> o = new RegistryObject<>(new ResourceLocation(namespace, name));
        // A repeated name is caught only later, in fill; Forge throws right here on a duplicate
        // name, and also when register is called after the registry event has fired.
        entries.put(o, supplier);
        return (RegistryObject<I>) o;
    }

    public void register(IEventBus modBus) { modBus.register(this); }

    @SubscribeEvent
    public void fill(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        entries.forEach((o, s) -> {
            T v = s.get();
            if (registry.entries.putIfAbsent(o.getId(), v) != null) throw new IllegalStateException("Already registered: " + o.getId());
            o.value = v;
        });
    }

    public Collection<RegistryObject<T>> getEntries() { return Collections.unmodifiableCollection(entries.keySet()); }
}
