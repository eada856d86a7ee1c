// Stand-in for FML's mod loading: finds each mod on the classpath, constructs it and sets it up, once per JVM.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean loaded;

    /**
     * @param commonSetup false for a data run, which the host stops before common setup
     * @return each mod's bus, by mod id; the configs are read from gameDir/config.
     */
    public static synchronized Map<String, IEventBus> load(Path gameDir, boolean commonSetup) throws Exception {
        if (loaded) return MOD_BUSES;
        loaded = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            Path toml = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/META-INF/mods.toml") : Path.of(uri);
            List<Config> mods = new TomlParser().parse(Files.newBufferedReader(toml)).get("mods");
            // Only the first mod listed in each mods.toml is loaded in this stub, whereas FML
            // loads every entry.
            String modId = mods.get(0).get("modId");
            Path root = toml.getParent().getParent();
            IEventBus bus = BusBuilder.builder().build();
            MOD_BUSES.put(modId, bus);
            Path lang = root.resolve("assets/" + modId + "/lang/en_us.json");
            if (Files.exists(lang)) {
                JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                    .forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("-")).toList();
            }
            for (Path p : classes) {
                Class<?> c = Class.forName(root.relativize(p).toString().replace(".class", "").replace('/', '.'), false, loader);
                Mod mod = c.getAnnotation(Mod.class);
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modId)) {
                    ModLoadingContext.get().activeMod = modId;
                    c.getConstructor(IEventBus.class).newInstance(bus);
                }
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
                }
            }
        }
        // Only these four registries get a RegisterEvent here, whereas NeoForge posts one for
        // every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.SOUND_EVENT,
                BuiltInRegistries.CREATIVE_MODE_TAB)) {
            MOD_BUSES.values().forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        for (ModLoadingContext.Registered config : ModLoadingContext.get().configs) {
            config.spec().load(gameDir.resolve("config/" + config.modId() + "-" + config.type().name().toLowerCase(Locale.ROOT) + ".toml"));
            MOD_BUSES.get(config.modId()).post(new ModConfigEvent.Loading());
        }
        if (commonSetup) MOD_BUSES.values().forEach(bus -> bus.post(new FMLCommonSetupEvent()));
        return MOD_BUSES;
    }
}
