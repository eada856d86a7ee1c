// Stand-in for FML's loading context: the configs each mod registers while it is constructed.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    final List<Registered> configs = new ArrayList<>();
    String activeMod;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new Registered(activeMod, type, spec));
    }

    record Registered(String modId, ModConfig.Type type, ModConfigSpec spec) { }
}
