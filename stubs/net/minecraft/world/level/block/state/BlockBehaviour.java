// Stand-in for Minecraft's block behaviour: block properties and what a block state tells of its block.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    /** In the stand-in, the blocks that occlude are the ones with a full collision box. */
    protected final boolean occludes;

    protected BlockBehaviour(Properties properties) {
        occludes = properties.occludes;
    }

    public static class Properties {
        private boolean occludes = true;

        public static Properties of() { return new Properties(); }

        public Properties noOcclusion() {
            occludes = false;
            return this;
        }

        /**
         * This and the other setters below record nothing in this stub, whereas Minecraft keeps
         * each value for the block.
         */
        public Properties lightLevel(ToIntFunction<BlockState> light) { return this; }

        public Properties pushReaction(PushReaction reaction) { return this; }

        public Properties randomTicks() { return this; }

        public Properties strength(float strength) { return this; }

        public Properties sound(SoundType sound) { return this; }

        public Properties mapColor(MapColor color) { return this; }

        public Properties mapColor(DyeColor color) { return this; }

        public Properties instrument(NoteBlockInstrument instrument) { return this; }

        public Properties requiresCorrectToolForDrops() { return this; }
    }

    public abstract static class BlockStateBase {
        protected final Block owner;
        protected final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = values;
        }

        public Block getBlock() { return owner; }

        public boolean isAir() { return owner == Blocks.AIR; }

        /**
         * Only air and liquids are replaceable in this stub, whereas Minecraft reads each block's
         * own replaceable setting.
         */
        public boolean canBeReplaced() { return isAir() || owner instanceof LiquidBlock; }

        public boolean canOcclude() { return owner.occludes; }

        public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return owner.occludes; }
    }
}
