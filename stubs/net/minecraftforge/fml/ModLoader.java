// Stand-in for Forge 47: starts the mods as Forge does: reads META-INF/mods.toml, constructs each @Mod class with its
// mod bus, registers its @Mod.EventBusSubscriber classes for the side, fills the registries and runs the client setup.
package net.minecraftforge.fml;

import dev.ithundxr.createnumismatics.CreateNumismatics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void load(Dist dist) {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLEnvironment.dist = dist;
        List.of(Blocks.f_50016_, Items.f_41852_, EntityType.f_20532_, CreateNumismatics.SPUR);
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            }
            List<Class<?>> classes = scan(toml.toURI());
            String text;
            try (InputStream input = toml.openStream()) {
                text = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only sections starting with [[mods]] that hold a quoted modId are read, by pattern;
            // Forge parses the whole file as TOML.
            for (String section : text.split("\\[\\[")) {
                Matcher modId = MOD_ID.matcher(section);
                if (section.startsWith("mods]]") && modId.find()) {
                    construct(modId.group(1), classes, dist);
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException error) {
            throw new IllegalStateException("Failed to load mods", error);
        }
        // RegisterEvent fires only for these four registries here; Forge fires it for every
        // registry.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES)) {
            MOD_BUSES.forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        // No FMLCommonSetupEvent or other lifecycle stage is posted here, unlike Forge; only key
        // mappings and client setup follow registration.
        if (dist == Dist.CLIENT) {
            MOD_BUSES.forEach(bus -> bus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().keyMappings)));
            clientSetup();
        }
    }

    public static void clientSetup() {
        for (IEventBus bus : MOD_BUSES) {
            FMLClientSetupEvent event = new FMLClientSetupEvent();
            bus.post(event);
            event.runQueuedWork();
        }
    }

    private static void construct(String modId, List<Class<?>> classes, Dist dist) throws ReflectiveOperationException {
        IEventBus modBus = new EventBus();
        MOD_BUSES.add(modBus);
        new FMLJavaModLoadingContext(modBus);
        Class<?> modClass = classes.stream()
            .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber that leaves modid unset is skipped here, because the annotation then
            // returns an empty string; Forge takes an unset modid as the id of the mod being
            // loaded.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
    }

    private static List<Class<?>> scan(URI toml) throws IOException {
        Path root = "jar".equals(toml.getScheme())
            ? FileSystems.newFileSystem(toml, Map.of()).getPath("/")
            : Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
                try {
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // Not a class this class loader can see.
                }
            }
        }
        return classes;
    }
}
