// Stand-in for Minecraft's data run: loads the mods, gathers their providers and runs them (--all --output <dir>).
package net.minecraft.data;

import java.nio.file.Path;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public class Main {
    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        DataGenerator generator = new DataGenerator(Path.of(options.get(options.indexOf("--output") + 1)));
        for (IEventBus bus : ModLoader.load(Path.of("run"), false).values()) {
            bus.post(new GatherDataEvent(generator, options.contains("--all") || options.contains("--client")));
        }
        generator.run();
    }
}
