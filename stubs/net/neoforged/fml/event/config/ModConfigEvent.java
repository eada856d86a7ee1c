// Stand-in for FML's config events, posted on the mod bus (not abstract: bus 8 takes no listener for an abstract event).
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent { }
}
