/*
 * Declares two boolean common-config options and copies their values into public static fields
 * whenever this mod's config event fires, so other code reads plain fields instead of the spec.
 * The spec only takes effect once the mod constructor registers it.
 */
package pa.purplelibrarian.dokoedemodoor;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@Mod.EventBusSubscriber(modid = DokoedemoDoor.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DokoedemoDoorConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue STABLE_AREA = BUILDER
        .comment("Whether let doors take you a stable place, specifically "
            + "from -8,300,000 to 8,300,000 each X and Z.")
        .comment("False to expand by from -29,999,983 to 29,999,983.")
        .comment("(But now there's nothing unstable between them anymore.)")
        .define("travelStableArea", true);

    private static final ModConfigSpec.BooleanValue SYNC_DOOR = BUILDER
        .comment("Whether let doors synchronize whether they are open or closed.")
        .comment("Chunks that have their destination will be loaded every time you interact with them,")
        .comment("therefore disabling this will reduce lag.")
        .define("syncDoorState", true);

    /**
     * Built only after both options are defined, so the spec contains them.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Both stay false, Java's default, until onLoad runs, even though each option defaults to
     * true.
     */
    public static boolean boolStableArea;
    public static boolean boolSyncDoor;

    /**
     * Listening for the parent event type also picks up reloads, so edits to the config file are
     * copied into the fields again.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        boolStableArea = STABLE_AREA.get();
        boolSyncDoor = SYNC_DOOR.get();
    }
}
