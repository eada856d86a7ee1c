/*
 * A door block that teleports players who walk through its open lower half to a paired destination
 * and builds that destination on first use. Opening it in use toggles OPEN, may mirror the new
 * state onto the partner door, and starts a loop of scheduled ticks. While the door stays open,
 * tick polls for players crossing it, looks up or creates a PosPair in the shared static
 * levelData, and hands each player to placeAndTeleport. levelData is one static field shared by
 * every door instance, so confirmLevelData must run before tick, before syncing in use, and before
 * breaking a door.
 */
package pa.purplelibrarian.dokoedemodoor.block;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import pa.purplelibrarian.dokoedemodoor.DokoedemoDoor;
import pa.purplelibrarian.dokoedemodoor.DokoedemoDoorConfig;
import pa.purplelibrarian.dokoedemodoor.core.DoorTypes;
import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;
import pa.purplelibrarian.dokoedemodoor.util.PosPairUtils;
import pa.purplelibrarian.dokoedemodoor.util.UnidirectionalBoolean;
import pa.purplelibrarian.dokoedemodoor.util.Utils;

/**
 * doorType picks how pairs are built and whether a partner door is placed; the extra USED state
 * marks a door whose first trip has already shown the distance message.
 */
public class DokodemoDoorBlock extends DoorBlock {
    /**
     * Shared by all door blocks and null until confirmLevelData runs; tick, syncDoorState,
     * constructPosPair and onDestroyedByPlayer read it without a null check.
     */
    private static LevelDoorDataHandler levelData = null;
    /**
     * Replaced with a fresh instance in releaseLevelData so that the executeOnce in
     * confirmLevelData can assign levelData again.
     */
    private static UnidirectionalBoolean isInitialized = new UnidirectionalBoolean();

    /**
     * Number of portal particles spawned per animateTick call.
     */
    private static final int PARTICLES = 4;

    public final DoorTypes doorType;
    /**
     * Set on the source position after its first teleport; doors placed by placePairDoor start
     * with it true, so they never send the message.
     */
    protected static final BooleanProperty USED = BooleanProperty.create("used");

    public DokodemoDoorBlock(BlockSetType pType, Properties pProperties, DoorTypes type) {
        super(pType, pProperties);
        this.doorType = type;
        // USED must also be listed in createBlockStateDefinition, or setValue here would fail for
        // an unknown property.
        this.registerDefaultState(this.defaultBlockState().setValue(USED, false));
    }

    /**
     * Only the first level passed is kept; later calls do nothing until that level unloads.
     * Methods reading levelData need this called first.
     */
    public static void confirmLevelData(ServerLevel level) {
        isInitialized.executeOnce(() -> {
            levelData = LevelDoorDataHandler.getHandler(level);
        });
    }

    /**
     * Forgets the kept level's data when that level unloads, so the next server keeps its own
     * first level.
     */
    public static void releaseLevelData(ServerLevel level) {
        // The handler for the unloading level is compared by identity with the kept one, so
        // unloading any other level leaves the data in place.
        if (levelData != null && levelData == LevelDoorDataHandler.getHandler(level)) {
            levelData = null;
            isInitialized = new UnidirectionalBoolean();
        }
    }

    protected static boolean isDoorClosed(BlockState state) {
        return !state.getValue(DoorBlock.OPEN);
    }

    /**
     * Returns server players inside the lower cell, inset 0.125 on each horizontal side and 0.8
     * high, whose movement since the previous tick points mostly along the door's facing.
     */
    protected static ImmutableList<ServerPlayer> getPlayersPassed(BlockState state, Level level, BlockPos pos) {
        AABB area = new AABB(
                pos.getX() + 0.125D, pos.getY(), pos.getZ() + 0.125D,
                pos.getX() + 0.875D, pos.getY() + 0.8D, pos.getZ() + 0.875D);
        List<Entity> entities = level.getEntities(null, area);
        return ImmutableList.copyOf(
                entities.stream()
                .filter(entity -> {
                    if (!(entity instanceof ServerPlayer player)) return false;
                    Vec3 delta = player.position().subtract(player.xOld, player.yOld, player.zOld);
                    // A player standing still, or only moving vertically, has no horizontal delta
                    // and is never teleported.
                    if (delta.x == 0 && delta.z == 0) return false;
                    // Normalized unit vectors are less than 1 apart only when the angle between
                    // them is under 60 degrees; facing north (0,0,-1), walking north gives
                    // distance 0 and passes, walking north-east (0.71,0,-0.71) gives about 0.77
                    // and passes, walking east gives about 1.41 and fails.
                    return Vec3.atLowerCornerOf(getFacing(state).getNormal()).closerThan(delta.normalize(), 1.0D);
                })
                .map(entity -> (ServerPlayer) entity).toList()
        );
    }

    /**
     * Builds a raw pair, moves its destination to a usable height, then stores it in levelData
     * before returning it, so the next lookup finds it.
     */
    protected static PosPair constructPosPair(DokodemoDoorBlock door, ServerLevel level, BlockPos pos, BlockState state) {
        PosPair pairRaw = PosPairUtils.constructPair(door.doorType, pos, level.getRandom());
        PosPair pair = setDestinationHeight(pairRaw, level, getFacing(state));
        levelData.addPair(pair);
        DokoedemoDoor.LOGGER.debug("PosPair has constructed: %s".formatted(pair.serialize().getAsString()));
        return pair;
    }

    /**
     * Decides the y position to place the destination door and teleport to, searching downward
     * from y 127 for a spot with free space for the door, a passable exit in front of it and
     * solid blocks below both.
     * @param pair The pair the method will processing.
     * @param level The level.
     * @param direction The direction of the destination door.
     * @return A new PosPair with the found y value; y 127 if the search fails, or the original pair
     * if the chunk can't be loaded.
     */
    protected static PosPair setDestinationHeight(PosPair pair, ServerLevel level, Direction direction) {
        BlockPos to = pair.to();
        // Block to chunk coordinates by arithmetic shift, which floors: x = -17 gives chunk -2;
        // passing true asks for the chunk to be loaded or generated up to FULL.
        ChunkAccess chunk = level.getChunkSource().getChunk(
                to.getX() >> 4, to.getZ() >> 4,
                ChunkStatus.FULL, true);
        int y;

        if (chunk == null) {
            DokoedemoDoor.LOGGER.error("Can't get the located chunk: [%s, %s]".formatted(
                    to.getX() >> 4, to.getZ() >> 4));
            return pair;
        }

        // The exit cells must be neither a full collision cube nor occluding; the shape check gets
        // a null position, so any exception from it counts as not full.
        Predicate<BlockState> nonCollide = state -> {
            boolean isFullyCollided;
            try {
                isFullyCollided = state.isCollisionShapeFullBlock(level, null);
            } catch (Exception e) {
                isFullyCollided = false;
            }
            return !isFullyCollided && !state.canOcclude();
        };
        // The floor needs blocks that are both a full collision cube and occluding.
        Predicate<BlockState> collide = state -> {
            boolean isFullyCollided;
            try {
                isFullyCollided = state.isCollisionShapeFullBlock(level, null);
            } catch (Exception e) {
                isFullyCollided = false;
            }
            return isFullyCollided && state.canOcclude();
        };
        // Liquids are excluded even though they can be replaced, so the door is never placed
        // inside water or lava.
        Predicate<BlockState> airLike = state -> state.isAir() || (state.canBeReplaced() && !(state.getBlock() instanceof LiquidBlock));

        // The lowest y actually tested is -62, whose floor row is -63; reaching -63 resets y
        // before leaving the loop.
        for (y = 127; y > -64; y--) {
            if (y == -63) {
                y = 127;
                break;
            }
            BlockPos blockPos = new BlockPos(to.getX(), y, to.getZ());
            // Covers the lower and upper cell the two door halves will occupy.
            AABB doorArea = Utils.includingFullBlocks(blockPos, blockPos.above());
            // Both door cells share the x and z of to, so they lie in the chunk already loaded.
            if (!chunk.getBlockStates(doorArea).allMatch(airLike)) continue;
            // The exit is one block along the facing, the same cell placeAndTeleport sends the
            // player to. It and the floor below may lie in the next chunk, so they are read from
            // the level.
            AABB exitArea = doorArea.move(new BlockPos(direction.getNormal()));
            if (!level.getBlockStates(exitArea).allMatch(nonCollide)) continue;
            // Floor under the door and under the exit cell; only when all of it is solid does the
            // search stop at this y, otherwise it keeps going down.
            AABB baseArea = Utils.includingFullBlocks(
                    blockPos.below(),
                    blockPos.below().offset(direction.getNormal())
            );
            if (level.getBlockStates(baseArea).allMatch(collide)) break;
        }

        // Keeps type and from; only the y of the destination changes.
        return new PosPair(pair.type(), pair.from(), new BlockPos(to.getX(), y, to.getZ()));
    }

    /**
     * The switch falls through: BLUE and WHITE first place a partner door when the destination
     * does not already hold the same block, then run the RED steps, so every type gets a base, a
     * teleport and the first-use message.
     */
    protected static void placeAndTeleport(BlockState door, ServerLevel level, ServerPlayer player, PosPair pair) {
        BlockPos from = pair.from();
        BlockPos to = pair.to();
        // The player lands in the centre of the cell one block from the destination along the
        // source door's facing, the same cell setDestinationHeight checked as the exit.
        Vec3 teleportTo = to.relative(getFacing(door), 1).getCenter();
        Boolean used = door.getValue(USED);
        switch (pair.type()) {
            case BLUE:
            case WHITE:
                if (!level.getBlockState(to).getBlock().equals(door.getBlock())) {
                    placePairDoor(door, level, pair);
                }
            case RED:
                placeDoorBase(pair, level);
                player.teleportTo(teleportTo.x, teleportTo.y, teleportTo.z);
                if (!used) {
                    player.sendSystemMessage(
                            Component.translatable(
                                    "dokoedemodoor.distance_message",
                                    "%.1f".formatted(Math.sqrt(from.distSqr(to)) / 1000d)
                            ));
                    // Written only to clients, without neighbour updates, so the message appears
                    // once per door position.
                    level.setBlock(from, door.setValue(USED, true), Block.UPDATE_CLIENTS);
                }
            default:
                break;
        }
        // Runs for every type after the switch; the scheduled tick lets an open door at the
        // destination start its own tick loop.
        level.playSound(null, to,
                DokoedemoDoor.DOOR_TELEPORT_SOUND.get(),
                SoundSource.PLAYERS, 0.5f, 1.0f);
        level.scheduleTick(to, door.getBlock(), 2);
    }

    /**
     * The partner is a copy of the source state, opened, marked USED and turned to face the
     * opposite way, then written as lower and upper halves.
     */
    protected static void placePairDoor(BlockState from, ServerLevel level, PosPair pair) {
        Block block = from.getBlock();
        BlockState oppositeDoor = setFacingOpposite(from.setValue(OPEN, true).setValue(USED, true));
        BlockPos to = pair.to();

        level.setBlock(to, oppositeDoor, Block.UPDATE_ALL);
        level.setBlock(to.above(), oppositeDoor.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        // A one-tick delay starts the new open door's polling loop.
        level.scheduleTick(to, block, 1);
    }

    protected static void placeDoorBase(PosPair pair, ServerLevel level) {
        BlockPos doorPos = pair.to();
        BlockPos below = doorPos.below();
        AABB aabb = Utils.getAABBFromChessboardDiameter(below, 3d, 1d);
        Stream<BlockState> states = level.getBlockStates(aabb);
        BlockState stoneBrick = Blocks.STONE_BRICKS.defaultBlockState();

        // The stream can be consumed only once; when every block in the area is air, the whole
        // area is filled with stone bricks, otherwise non-RED pairs get only the single block
        // under the door.
        if (states.allMatch(BlockBehaviour.BlockStateBase::isAir)) {
            BlockPos.betweenClosedStream(aabb).forEach(pos -> level.setBlock(pos, stoneBrick, Block.UPDATE_ALL));
        } else if (pair.type() != DoorTypes.RED) {
            level.setBlock(below, stoneBrick, Block.UPDATE_ALL);
        }
    }

    protected static void syncDoorState(BlockState state, ServerLevel level, DoorTypes type, BlockPos pos) {
        // Finds the pair with this door at either end, so the partner is found whichever side was
        // opened.
        Optional<PosPair> result = PosPairUtils.getPairAndReverse(levelData.getPairsReadOnly(), type, pos);
        if (result.isPresent()) {
            BlockPos to = result.get().to();
            Boolean open = state.getValue(OPEN);
            BlockState toState = level.getBlockState(to);
            if (!(toState.getBlock() instanceof DokodemoDoorBlock)) return;
            // The partner's lower half becomes a copy of this door's state with facing reversed,
            // so OPEN, HINGE and USED match this door; the upper half is not written here.
            toState = setFacingOpposite(state.setValue(OPEN, open));
            level.setBlock(to, toState, Block.UPDATE_ALL);
        } else {
            DokoedemoDoor.LOGGER.warn("No pair found with the door at %s".formatted(pos.toShortString()));
        }
    }

    protected static Direction getFacing(BlockState state) {
        return state.getValue(DoorBlock.FACING);
    }

    protected static Direction getOppositeFacing(BlockState state) {
        return getFacing(state).getOpposite();
    }

    /**
     * NORTH becomes SOUTH, EAST becomes WEST; this makes the two doors of a pair face each other's
     * exit the opposite way.
     */
    protected static BlockState setFacingOpposite(BlockState state) {
        return state.setValue(DoorBlock.FACING, getOppositeFacing(state));
    }

    /**
     * Schedules a tick two game ticks ahead; tick calls this again while the door is open, which
     * forms the polling loop.
     */
    protected void triggerTick(BlockPos pos, ServerLevel level) {
        level.scheduleTick(pos, this, 2);
    }

    public MapColor defaultMapColor() {
        return switch (doorType) {
            case BLUE -> MapColor.COLOR_BLUE;
            case WHITE -> MapColor.TERRACOTTA_WHITE;
            case RED -> MapColor.COLOR_MAGENTA;
        };
    }

    @Override
    public Item asItem() {
        // Falls back to the red door item whenever doorType has no item.
        return Objects.requireNonNullElse(doorType.getItem(), DokoedemoDoor.RED_DOKODEMODOOR_BLOCKITEM.asItem());
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The clicked half is cycled and written at once, without neighbour updates.
        state = state.cycle(OPEN);
        level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_IMMEDIATE);
        playSound(player, level, pos, state.getValue(OPEN));
        level.gameEvent(player, isOpen(state) ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, pos);

        // Maps either half to the lower one: clicking the upper half at y 65 gives bottom y 64.
        int disp = state.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER ? 1 : 0;
        BlockPos bottom = pos.below(disp);
        BlockState door = level.getBlockState(bottom);

        if (level instanceof ServerLevel serverLevel) {
            // RED doors never sync; the others do only when the config flag is set.
            if (this.doorType != DoorTypes.RED &&
                    DokoedemoDoorConfig.boolSyncDoor) {
                syncDoorState(door, serverLevel, this.doorType, bottom);
            }
            // The loop is started on the lower half because tick ignores upper halves.
            if (!isDoorClosed(state)) triggerTick(bottom, serverLevel);
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // USED is added to the vanilla door properties; without it the default state set in the
        // constructor would fail.
        pBuilder.add(HALF, FACING, OPEN, HINGE, POWERED, USED);
    }

    protected void playSound(@Nullable Entity pEntity, Level pLevel, BlockPos pPos, boolean pIsOpening) {
        pLevel.playSound(pEntity, pPos, pIsOpening ?
                this.type().doorOpen() :
                this.type().doorClose(), SoundSource.BLOCKS, 1.0F, pLevel.getRandom().nextFloat() * 0.1F + 0.9F);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, boolean pWillHarvest, FluidState pFluid) {
        if (pLevel instanceof ServerLevel serverLevel) {
            DokoedemoDoor.LOGGER.debug("Door has broken");
            int disp = pState.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER ? 1 : 0;
            BlockPos adPos = pPos.below(disp);
            // The pair is looked up by the lower half position, whichever half was broken, before
            // the vanilla break logic runs.
            ImmutableSet<PosPair> pairs = levelData.getPairsReadOnly();
            Optional<PosPair> pairResult = PosPairUtils.getPair(pairs, this.doorType, adPos);
            if (pairResult.isPresent()) {
                PosPair pair = pairResult.get();
                PosPairUtils.removePairAsGettingDestructed(pairs, serverLevel, pair);
            }
        }
        return super.onDestroyedByPlayer(pState, pLevel, pPos, pPlayer, pWillHarvest, pFluid);
    }

    /**
     * Client-side effect: only open doors in the overworld emit particles, each starting at a
     * random point in the lower cell.
     */
    public void animateTick(BlockState pState, Level pLevel, BlockPos pPos, RandomSource pRandom) {
        if (isDoorClosed(pState)) return;
        ResourceKey<Level> dim = pLevel.dimension();
        if (dim != Level.OVERWORLD) return;
        Vec3 vecPos = Vec3.atLowerCornerOf(pPos);
        for (int i = 0; i < PARTICLES; i++) {
            Vec3 start = vecPos.add(pRandom.nextDouble(), pRandom.nextDouble(), pRandom.nextDouble());
            Vec3 speed = new Vec3(pRandom.nextDouble() - 0.5D, pRandom.nextDouble() - 0.5D, pRandom.nextDouble() - 0.5D);
            double mag = 2d;
            Direction facing = getFacing(pState);
            // Random in [0, 0.25); it scales how far the start is pushed along the main speed.
            double speedDev = 0.5D * pRandom.nextDouble() * 0.5D;
            switch (facing) {
                case EAST:
                    // Facing east, particles move toward negative x at up to 2: nextDouble 0.6
                    // gives -1.2, and with speedDev 0.1 the start shifts by -0.12.
                    speed = new Vec3(pRandom.nextDouble() * -mag, speed.y, speed.z);
                    start = start.add(speed.x * speedDev, 0, 0);
                    break;
                case WEST:
                    speed = new Vec3(pRandom.nextDouble() * mag, speed.y, speed.z);
                    start = start.add(speed.x * speedDev, 0, 0);
                    break;
                case SOUTH:
                    speed = new Vec3(speed.x, speed.y, pRandom.nextDouble() * -mag);
                    start = start.add(0, 0, speed.z * speedDev);
                    break;
                case NORTH:
                    speed = new Vec3(speed.x, speed.y, pRandom.nextDouble() * mag);
                    start = start.add(0, 0, speed.z * speedDev);
                    break;
                default:
                    break;
            }
            pLevel.addParticle(ParticleTypes.PORTAL, start.x, start.y, start.z, speed.x, speed.y, speed.z);
        }
    }

    /**
     * Closed doors and upper halves stop here, which ends the loop; otherwise the next tick is
     * scheduled before the player check so polling goes on with nobody inside.
     */
    public void tick(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        if (isDoorClosed(pState)) return;
        if (pState.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER) return;

        this.triggerTick(pPos, pLevel);

        ImmutableList<ServerPlayer> players = getPlayersPassed(pState, pLevel, pPos);
        if (players.isEmpty()) return;

        PosPair newPair;
        Optional<PosPair> pairResult = PosPairUtils.getPair(levelData.getPairsReadOnly(), doorType, pPos);
        // A door with no pair gets one built from its own position the first time a player crosses
        // it.
        if (pairResult.isEmpty()) {
            DokoedemoDoor.LOGGER.debug("Door at %s has no destination".formatted(pPos.toShortString()));
            newPair = constructPosPair(this, pLevel, pPos, pState);
        } else {
            PosPair pair = pairResult.get();
            boolean pointsSelf = pair.to().equals(pPos);
            // When this door is the destination of the pair, a RED door builds a new pair from
            // here, while other types travel back along the reversed pair.
            if (pair.type() == DoorTypes.RED && pointsSelf) {
                newPair = constructPosPair(this, pLevel, pPos, pState);
            } else {
                newPair = pointsSelf ? pair.reverse() : pair;
            }
        }

        for (ServerPlayer player: players) {
            if (player == null) continue;
            placeAndTeleport(pState, pLevel, player, newPair);
        }
    }
}
