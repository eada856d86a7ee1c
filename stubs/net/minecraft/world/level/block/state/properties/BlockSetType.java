// Stand-in for Minecraft's block set types: the sounds of a door opening and closing.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record BlockSetType(SoundEvent doorOpen, SoundEvent doorClose) {
    public static final BlockSetType OAK = of("oak");
    public static final BlockSetType STONE = of("stone");
    public static final BlockSetType IRON = of("iron");

    private static BlockSetType of(String name) {
        return new BlockSetType(SoundEvent.createVariableRangeEvent(new ResourceLocation("block." + name + "_door.open")),
            SoundEvent.createVariableRangeEvent(new ResourceLocation("block." + name + "_door.close")));
    }
}
