// Stand-in for FML's common setup event, posted on the mod bus once the registries and configs are loaded.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event { }
