// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.registries.DeferredRegister: only what the mod calls, written from its calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

// Collects suppliers under modid:name; when the mod bus posts RegisterEvent for its registry, it
// runs each supplier in order, registers the result and fills the RegistryObject. An id already in
// the registry (a host started again in the same JVM) keeps its value and the supplier is not run.
public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>((ForgeRegistry<B>) registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(RegistryManager.ACTIVE.getRegistry(key), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        for (RegistryObject<T> existing : entries.keySet()) {
            if (existing.getId().equals(obj.getId())) {
                throw new IllegalArgumentException("Duplicate registration " + name);
            }
        }
        entries.put((RegistryObject<T>) obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().m_135782_().equals(registry.getRegistryName())) {
            return;
        }
        entries.forEach((obj, sup) -> {
            T value = registry.containsKey(obj.getId()) ? registry.getValue(obj.getId()) : sup.get();
            registry.register(obj.getId(), value);
            obj.bind(value);
        });
    }
}
