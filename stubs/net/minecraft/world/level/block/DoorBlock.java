// Stand-in for Minecraft's door: two halves that keep each other's facing, open, hinge and powered values.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final Property<DoorHingeSide> HINGE = new Property<>("hinge", List.of(DoorHingeSide.values()));
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final Property<DoubleBlockHalf> HALF = new Property<>("half", List.of(DoubleBlockHalf.values()));
    private final BlockSetType type;

    public DoorBlock(BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public BlockSetType type() { return type; }

    public static boolean isOpen(BlockState state) { return state.getValue(OPEN); }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF, FACING, OPEN, HINGE, POWERED);
    }

    /** Takes the other half's values, or turns to air when the other half is gone. */
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, Level level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.getValue(HALF);
        // A lower half with nothing under it keeps its state in this stub, whereas Minecraft turns
        // it to air once it cannot survive.
        if (direction != (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)) return state;
        // Only this same block counts as the other half here, where Minecraft accepts any door.
        if (neighbor.getBlock() != this || neighbor.getValue(HALF) == half) return Blocks.AIR.defaultBlockState();
        return state.setValue(FACING, neighbor.getValue(FACING)).setValue(OPEN, neighbor.getValue(OPEN))
            .setValue(HINGE, neighbor.getValue(HINGE)).setValue(POWERED, neighbor.getValue(POWERED));
    }
}
