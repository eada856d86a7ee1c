// Stand-in for NeoForge's data event: the generator that the mod adds its providers to.
package net.neoforged.neoforge.data.event;

import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final boolean includeClient;

    public GatherDataEvent(DataGenerator generator, boolean includeClient) {
        this.generator = generator;
        this.includeClient = includeClient;
    }

    public DataGenerator getGenerator() { return generator; }

    /**
     * Makes a new empty helper on each call; NeoForge returns the event's own helper.
     */
    public ExistingFileHelper getExistingFileHelper() { return new ExistingFileHelper(); }

    public boolean includeClient() { return includeClient; }
}
