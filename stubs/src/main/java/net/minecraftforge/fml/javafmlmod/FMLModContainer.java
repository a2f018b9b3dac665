// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.javafmlmod.FMLModContainer: only what the mod calls, written from its calls.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

// Stand-in only in this shape: loads one @Mod class the way FML does. It makes the mod bus and a
// fresh loading context, constructs the mod, then registers the @Mod.EventBusSubscriber classes
// found under the mod class's package (on the Forge bus or the mod bus, for the client dist).
public class FMLModContainer {
    private final String modId;
    private final IEventBus eventBus = new EventBus();
    private final ModLoadingContext context;
    private final Object mod;

    public FMLModContainer(Class<?> modClass) {
        this.modId = modClass.getAnnotation(Mod.class).value();
        this.context = new ModLoadingContext(modId);
        ModLoadingContext.setActive(context);
        FMLJavaModLoadingContext.get().setModEventBus(eventBus);
        try {
            this.mod = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e);
        }
        for (Class<?> c : findSubscribers(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            boolean forThisMod = sub.modid().isEmpty() || sub.modid().equals(modId);
            if (forThisMod && Arrays.asList(sub.value()).contains(DistExecutor.DIST)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? eventBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public ModLoadingContext getContext() {
        return context;
    }

    private static List<Class<?>> findSubscribers(Class<?> modClass) {
        String pkg = modClass.getPackageName();
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            // Only classes under the mod class's own package are found, while FML finds
            // subscribers anywhere in the mod's file.
            Path dir = root.resolve(pkg.replace('.', '/'));
            // A mod packed in a jar makes this throw; FML reads subscribers from the scan data of
            // a mod file of either kind.
            if (!Files.isDirectory(dir)) {
                throw new IllegalStateException("Mod classes are not in a directory: " + root);
            }
            List<String> names;
            try (Stream<Path> files = Files.walk(dir)) {
                names = files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'))
                        .sorted()
                        .toList();
            }
            for (String name : names) {
                Class<?> c = Class.forName(name, false, modClass.getClassLoader());
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    found.add(c);
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new RuntimeException("Failed to scan " + pkg + " for event subscribers", e);
        }
        return found;
    }
}
