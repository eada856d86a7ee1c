/*
 * Registers three door blocks with their items, a teleport sound and a creative tab through
 * deferred registers bound to the mod event bus in the constructor, and hooks game-bus events for
 * commands and for server level load and unload. Common setup collects every registered block and
 * item whose key contains "_dokodemodoor" into immutable lists. The creative tab and both model
 * providers iterate those lists, so setup must run before them. Level load registers the door data
 * handler before the block confirms its data, and unload reverses that order.
 */
package pa.purplelibrarian.dokoedemodoor;

import com.google.common.collect.ImmutableList;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

import pa.purplelibrarian.dokoedemodoor.block.DokodemoDoorBlock;
import pa.purplelibrarian.dokoedemodoor.command.ShowPairsCommand;
import pa.purplelibrarian.dokoedemodoor.core.DoorTypes;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;

@Mod(DokoedemoDoor.MODID)
public class DokoedemoDoor {

    public static final String MODID = "dokoedemodoor";
    public static final boolean DEBUGGING = false;
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS
        = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS
        = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * A fresh base for each of the three doors, as the setters change the object they are called
     * on: light level 11 in every state, destroyed rather than moved by pistons, random ticks
     * enabled, and no occlusion so neighbouring faces still render.
     */
    public static final Supplier<BlockBehaviour.Properties> COMMON_DOKODEMODOOR_PROPERTIES
        = () -> BlockBehaviour.Properties.of().lightLevel(blockState -> 11)
            .pushReaction(PushReaction.DESTROY).randomTicks().noOcclusion();
    /**
     * Built lazily when the block registry fires, under the name "red_dokodemodoor": oak set type,
     * strength 3, wood sounds, bass instrument.
     */
    public static final DeferredBlock<Block> RED_DOKODEMODOOR_BLOCK = BLOCKS.register(
        dd("red"),
        () -> new DokodemoDoorBlock(
            BlockSetType.OAK,
            COMMON_DOKODEMODOOR_PROPERTIES.get().strength(3.0f)
                .sound(SoundType.WOOD)
                .mapColor(MapColor.COLOR_MAGENTA)
                .instrument(NoteBlockInstrument.BASS),
            DoorTypes.RED
        )
    );
    /**
     * The item takes the same name as its block, which the item model provider relies on when it
     * builds item models from block paths.
     */
    public static final DeferredItem<BlockItem> RED_DOKODEMODOOR_BLOCKITEM
        = ITEMS.registerSimpleBlockItem(dd("red"), RED_DOKODEMODOOR_BLOCK);
    /**
     * Stone set type, strength 6, and it drops only when broken with the correct tool.
     */
    public static final DeferredBlock<Block> WHITE_DOKODEMODOOR_BLOCK = BLOCKS.register(
        dd("white"),
        () -> new DokodemoDoorBlock(
            BlockSetType.STONE,
            COMMON_DOKODEMODOOR_PROPERTIES.get().strength(6.0f)
                .sound(SoundType.STONE)
                .mapColor(DyeColor.WHITE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops(),
            DoorTypes.WHITE
        )
    );
    public static final DeferredItem<BlockItem> WHITE_DOKODEMODOOR_BLOCKITEM
        = ITEMS.registerSimpleBlockItem(dd("white"), WHITE_DOKODEMODOOR_BLOCK);
    /**
     * Iron set type with metal sounds; unlike the other two it sets no instrument, so it keeps
     * whatever the base properties give.
     */
    public static final DeferredBlock<Block> BLUE_DOKODEMODOOR_BLOCK = BLOCKS.register(
        dd("blue"),
        () -> new DokodemoDoorBlock(
            BlockSetType.IRON,
            COMMON_DOKODEMODOOR_PROPERTIES.get().strength(6.0f)
                .sound(SoundType.METAL)
                .mapColor(DyeColor.BLUE)
                .requiresCorrectToolForDrops(),
            DoorTypes.BLUE
        )
    );
    public static final DeferredItem<BlockItem> BLUE_DOKODEMODOOR_BLOCKITEM
        = ITEMS.registerSimpleBlockItem(dd("blue"), BLUE_DOKODEMODOOR_BLOCK);

    /**
     * The registry name and the event's resource location are the same string under the mod
     * namespace; a variable-range event's hearing distance grows with the volume it is played at.
     */
    public static final Supplier<SoundEvent> DOOR_TELEPORT_SOUND
        = SOUND_EVENTS.register("block.dokodemodoor.teleport",
            () -> SoundEvent.createVariableRangeEvent(
                new ResourceLocation(MODID, "block.dokodemodoor.teleport")
            )
        );

    /**
     * Null until commonSetup fills them, which gatherData calls in a data run. Anything reading
     * these, such as the creative tab contents and the model generators, must run after that.
     */
    public static ImmutableList<DeferredHolder<Block,? extends Block>> DOORS_BLOCK;
    public static ImmutableList<DeferredHolder<Item,? extends Item>> DOORS_ITEM;

    /**
     * The contents are read from DOORS_BLOCK each time the tab is displayed, adding one default
     * stack of each door's item, so this only works after the lists are filled.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_TAB
        = CREATIVE_MODE_TABS.register("example_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("creativeTab.dokoedemodoor"))
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> RED_DOKODEMODOOR_BLOCKITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> output.acceptAll(
                DOORS_BLOCK.stream().map(d -> d.get().asItem().getDefaultInstance()).toList()
            ))
            .build()
    );

    /**
     * Binds each deferred register to the mod bus so its entries are created during registry
     * events; a register left out of the call is never registered.
     */
    private static void register(IEventBus modEventBus, DeferredRegister<?>... deferredRegisters) {
        for (var r : deferredRegisters) {
            r.register(modEventBus);
        }
    }

    /**
     * For example dd("red") gives "red_dokodemodoor"; commonSetup keeps only keys containing this
     * suffix, so a door registered without it drops out of both lists.
     */
    public static String dd(String s) { return s + "_dokodemodoor"; }

    public DokoedemoDoor(IEventBus modEventBus)
    {
        modEventBus.addListener(this::commonSetup);
        register(modEventBus, BLOCKS, ITEMS, SOUND_EVENTS, CREATIVE_MODE_TABS);
        NeoForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::gatherData);
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.COMMON, DokoedemoDoorConfig.SPEC
        );
    }

    /**
     * The event argument is never read, which lets gatherData call this with null.
     */
    private void commonSetup(FMLCommonSetupEvent event)
    {
        DOORS_BLOCK = ImmutableList.copyOf(BLOCKS.getEntries().stream()
            .filter(entry -> {
                // The test runs on the whole resource key text, which includes the registry name
                // and "dokoedemodoor:red_dokodemodoor", so a key passes whenever the suffix
                // appears anywhere in it.
                return entry.getKey().toString().contains("_dokodemodoor");
            }).toList());
        DOORS_ITEM = ImmutableList.copyOf(ITEMS.getEntries().stream()
            .filter(entry -> {
                return entry.getKey().toString().contains("_dokodemodoor");
            }).toList());
    }

    @SubscribeEvent
    public void onRegisterCommand(RegisterCommandsEvent event) {
        ShowPairsCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onLoadLevel(LevelEvent.Load event) {
        // Client-side levels are skipped, because door data is only kept for server levels.
        if (event.getLevel() instanceof ServerLevel level) {
            LevelDoorDataHandler.register(level);
            DokodemoDoorBlock.confirmLevelData(level);
        }
    }

    @SubscribeEvent
    public void onUnloadLevel(LevelEvent.Unload event) {
        // The block lets go of the level's door data first, while its handler can still be found.
        if (event.getLevel() instanceof ServerLevel level) {
            DokodemoDoorBlock.releaseLevelData(level);
            LevelDoorDataHandler.unregister(level);
        }
    }

    private void gatherData(GatherDataEvent event) {
        // A data run fires no common setup, so the door lists the providers read are filled here.
        commonSetup(null);
        DataGenerator gen = event.getGenerator();
        PackOutput packOutput = gen.getPackOutput();
        ExistingFileHelper existing = event.getExistingFileHelper();
        // Both providers are added only when the run includes client assets.
        gen.addProvider(event.includeClient(), new BlockStateProvider(packOutput, existing));
        gen.addProvider(event.includeClient(), new ItemModelProvider(packOutput, existing));
    }

    private static final class BlockStateProvider extends
        net.neoforged.neoforge.client.model.generators.BlockStateProvider {
        public BlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
            super(output, MODID, exFileHelper);
        }

        @Override
        protected void registerStatesAndModels() {
            // For "red_dokodemodoor" the textures are the mod's block/red_dokodemodoor_bottom and
            // block/red_dokodemodoor_top. The cast requires every listed block to be a DoorBlock.
            for (var d : DOORS_BLOCK) {
                String s = d.getKey().location().getPath();
                var l = modLoc("block/");
                doorBlock((DoorBlock)d.get(), l.withSuffix(s + "_bottom"),
                    l.withSuffix(s + "_top")
                );
            }
        }
    }

    private static final class ItemModelProvider extends
        net.neoforged.neoforge.client.model.generators.ItemModelProvider
    {
        public ItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
            super(output, MODID, existingFileHelper);
        }

        @Override
        protected void registerModels() {
            for (var d : DOORS_BLOCK) {
                String s = d.getKey().location().getPath();
                // Generates a flat item model whose texture is item/<path> in the mod namespace,
                // for example item/red_dokodemodoor.
                basicItem(modLoc(s));
            }
        }
    }
}
