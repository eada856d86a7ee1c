package pa.purplelibrarian.dokoedemodoor.util;

import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

import pa.purplelibrarian.dokoedemodoor.DokoedemoDoor;
import pa.purplelibrarian.dokoedemodoor.DokoedemoDoorConfig;
import pa.purplelibrarian.dokoedemodoor.block.DokodemoDoorBlock;
import pa.purplelibrarian.dokoedemodoor.core.DoorTypes;
import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;

/**
 * Lookups and maintenance for door pairs; the lookups scan the whole set, so each costs time
 * linear in the number of pairs.
 */
public class PosPairUtils {
    // These mean X and Z coord can be anywhere within the area of entire world.
    public static final int RANDOM_POS_FARTHEST_MIN = -29999983;
    /**
     * The span, max minus min, is 59999966, which still fits in an int for nextInt.
     */
    public static final int RANDOM_POS_FARTHEST_MAX = 29999983;
    // Bounds used when the stable area option is enabled
    public static final int RANDOM_POS_FAR_MIN = -8300000;
    public static final int RANDOM_POS_FAR_MAX = 8300000;
    // Vicinity of the actual world center
    public static final int RANDOM_POS_SHORT_MIN = -10000;
    public static final int RANDOM_POS_SHORT_MAX = 10000;
    // Placeholder value for the Y coord of generated destinations
    public static final int Y_PLACEHOLDER = -1;
    // Dummy BlockPos instance to make filtering by stream more easily.
    private static final BlockPos BLOCK_POS_DUMMY = new BlockPos(-1, -1, -1);

    /**
     * This method returns a {@code PosPair} instance whose {@code to} parameter is a {@code BlockPos} instance of random pos,
     * the vector includes random pos in the relative world and irrelevant to the {@code from} {@code BlockPos}; its range depends on {@code type}.
     *
     * @param type   The type of the door.
     * @param from   The {@code BlockPos} instance.
     * @param source The RandomSource instance.
     * @return The PosPair instance.
     */
    public static PosPair constructPair(DoorTypes type, BlockPos from, RandomSource source) {
        // Only X and Z are random; Y stays Y_PLACEHOLDER and has to be resolved by whoever uses
        // the pair.
        boolean withinStableArea = DokoedemoDoorConfig.boolStableArea;
        final int farMin = withinStableArea ? RANDOM_POS_FAR_MIN : RANDOM_POS_FARTHEST_MIN;
        final int farMax = withinStableArea ? RANDOM_POS_FAR_MAX : RANDOM_POS_FARTHEST_MAX;
        BlockPos pos = BlockPos.ZERO;
        switch (type) {
            // nextInt excludes the upper bound, so X and Z fall in [farMin, farMax).
            case RED, BLUE -> pos = new BlockPos(source.nextInt(farMin, farMax), Y_PLACEHOLDER, source.nextInt(farMin, farMax));
            // White doors stay near the centre: X and Z within [-10000, 10000).
            case WHITE -> pos = new BlockPos(source.nextInt(RANDOM_POS_SHORT_MIN, RANDOM_POS_SHORT_MAX), Y_PLACEHOLDER, source.nextInt(RANDOM_POS_SHORT_MIN, RANDOM_POS_SHORT_MAX));
        }
        // from is kept as given, not copied.
        return new PosPair(type, from, new BlockPos(pos));
    }

    /**
     * This method looks up the specified collection of pairs and determine if the specified {@code BlockPos and Type} match the any element's
     * {@code from} or not. The {@code BlockPos} instance means the destination pos that the door with {@code type} should go.
     *
     * @param list The collection of the {@code PosPair} instances
     * @param type The {@code Type} of the door required
     * @param pos  The {@code BlockPos} match with the {@code from} component of the element.
     * @return The optional includes matching PosPair, if nothing be found, the optional will return empty.
     */
    public static Optional<PosPair> getPairFromCollectionWithPos(Set<PosPair> list, DoorTypes type, BlockPos pos) {
        // The probe's to is a dummy, which equalsInFrom ignores.
        return list.stream().filter(pair -> pair.equalsInFrom(makeTesterInFrom(type, pos))).findFirst();
    }

    /**
     * This method is complementary to the first method. The method returns the {@code PosPair} includes it.
     * The {@code BlockPos} instance means the came pos relative to the door with {@code type} should be.
     *
     * @param list The collection of the {@code PosPair} instances
     * @param type The {@code Type} of the door required
     * @param pos  The {@code BlockPos} match with the {@code to} component of the element.
     * @return The optional includes matching PosPair, if nothing be found, the optional will return empty.
     * @see PosPairUtils#getCorrespondingPairFromCollectionReversed(Set, DoorTypes, BlockPos)
     */
    public static Optional<PosPair> getCorrespondingPairFromCollection(Set<PosPair> list, DoorTypes type, BlockPos pos) {
        // Matches on the pair's to and returns the pair as stored, not reversed.
        return list.stream().filter(pair -> pair.equalsInTo(makeTesterInTo(type, pos))).findFirst();
    }

    /**
     * This method returns the {@code PosPair} whose {@code from} and {@code type} is same as method parameter's{@code pos and type} rather than the one whose {@code to} and {@code type} is the method parameter's {@code pos and type}.
     *
     * @param list The collection of the {@code PosPair} instances
     * @param type The {@code Type} of the source door
     * @param pos  The came pos its destination is the specified value
     *
     * @return The optional includes matching PosPair, if nothing be found, the optional will return empty.
     */
    public static Optional<PosPair> getCorrespondingPairFromCollectionReversed(Set<PosPair> list, DoorTypes type, BlockPos pos) {
        // Same search as getCorrespondingPairFromCollection; only the returned orientation
        // differs.
        Optional<PosPair> pair = list.stream().filter(e -> e.equalsInTo(makeTesterInTo(type, pos))).findFirst();
        var re = Optional.<PosPair>empty();
        if (pair.isPresent()) {
            // Swaps the ends so the result's from is the queried pos.
            re = Optional.of(new PosPair(pair.get().type(), pair.get().to(), pair.get().from()));
        }
        return re;
    }

    /**
     * This method combines {@code getCorrespondingPairFromCollection(Set, DoorTypes, BlockPos)} and {@code getPairFromCollectionWithPos(Set, DoorTypes, BlockPos)} to make search work as broad as possible.<br>
     * At first {@code getPairFromCollectionWithPos(Set, DoorTypes, BlockPos)}, then {@code getCorrespondingPairFromCollection(Set, DoorTypes, BlockPos)}
     *
     * @param list The collection of the {@code PosPair} instances
     * @param type The {@code Type} of the door required
     * @param pos  The {@code BlockPos} for looking up
     * @return The Optional includes matching PosPair., if nothing be found, the Optional will return empty.
     */
    public static Optional<PosPair> getPair(Set<PosPair> list, DoorTypes type, BlockPos pos) {
        // A match by origin wins over a match by destination, so when both exist the origin match
        // is returned.
        Optional<PosPair> result = getPairFromCollectionWithPos(list, type, pos);
        if (result.isEmpty()) {
            // A match here is returned unreversed, so the queried pos is its to.
            result = getCorrespondingPairFromCollection(list, type, pos);
            if (result.isEmpty()) {
                DokoedemoDoor.LOGGER.warn("Looking up failed with %s,%s".formatted(type.getSerializedName(), pos.toShortString()));
            }
        }
        return result;
    }

    /**
     * This method returns the first element whose {@code from} component matches {@code pos},
     * and if failed, do again as specifying with its {@code to} component.
     *
     * @param list The collection of the {@code PosPair} instances
     * @param pos  The pos needs found as belonging to its {@code from} or {@code to}
     * @return The optional includes matching PosPair., if nothing be found, the optional will return empty.
     */
    public static Optional<PosPair> getPairByPos(Set<PosPair> list, BlockPos pos) {
        // Ignores type, so pairs of any colour can match.
        Optional<PosPair> result = list.stream().filter(element -> element.from().equals(pos)).findFirst();
        if (result.isEmpty()) {
            result = list.stream().filter(element -> element.to().equals(pos)).findFirst();
            if (result.isEmpty()) {
                DokoedemoDoor.LOGGER.warn("Looking up failed with %s".formatted(pos.toShortString()));
            }
        }
        return result;
    }

    /**
     * This method returns the pair whose {@code from} matches the method parameter, or else a reversed pair whose {@code to} matches it.
     *
     * @param list The collection of the {@code PosPair} instances
     * @param type The {@code Type} of the door required
     * @param pos  The {@code BlockPos} match with the {@code from} component of the element.
     * @return The optional includes matching PosPair whose {@code to}'s and {@code from}'s evaluation is swapped if it was matched by its {@code to}, and empty when it is not found.
     * @see PosPairUtils#getCorrespondingPairFromCollectionReversed(Set, DoorTypes, BlockPos)
     */
    public static Optional<PosPair> getPairAndReverse(Set<PosPair> list, DoorTypes type, BlockPos pos) {
        // Whichever end matched, the result's from is pos and its to is the other end.
        Optional<PosPair> result = getPairFromCollectionWithPos(list, type, pos);
        if (result.isEmpty()) {
            result = getCorrespondingPairFromCollectionReversed(list, type, pos);
            if (result.isEmpty()) {
                DokoedemoDoor.LOGGER.warn("Looking up failed with %s,%s".formatted(type.getSerializedName(), pos.toShortString()));
            }
        }
        return result;
    }

    private static boolean isInvalid(DoorTypes type, BlockPos pos, ServerLevel level) {
        // Counts a position as invalid unless it holds a door block of exactly this type.
        if (!(level.getBlockState(pos).getBlock() instanceof DokodemoDoorBlock door)) return true;
        return door.doorType != type;
    }

    private static boolean areDoorsNotPresent(PosPair pair, ServerLevel level) {
        BlockPos from = pair.from();
        BlockPos to = pair.to();

        // Same test as isInvalid, here applied to both ends.
        Predicate<BlockPos> isInvalid = (pos) -> {
            Block block = level.getBlockState(pos).getBlock();
            if (!(block instanceof DokodemoDoorBlock door)) {
                return true;
            }
            return door.doorType != pair.type();
        };

        // True only when neither end still has a matching door; a pair with one door left is kept.
        return isInvalid.test(from) && isInvalid.test(to);
    }

    /**
     * This method removes the pairs whose doors are both missing.
     *
     * @param listReadOnly A PosPair set.
     */
    public static void removeInvalidPairs(Set<PosPair> listReadOnly, ServerLevel level) {
        // Removes through the handler, so pass a copy such as getPairsReadOnly() rather than the
        // handler's live set.
        listReadOnly.stream().filter(pair -> areDoorsNotPresent(pair, level)).forEach(pair -> {
            LevelDoorDataHandler.tryGetHandler(level).removePair(pair);
            DokoedemoDoor.LOGGER.debug("Removed pair: %s".formatted(pair.serialize().getAsString()));
        });
    }

    public static void removePairAsGettingDestructed(Set<PosPair> listReadOnly, ServerLevel level, PosPair pair) {
        BlockPos from = pair.from();
        // The reversed lookup puts the other end of the door at pos in to.
        Optional<PosPair> pairResult = PosPairUtils.getPairAndReverse(listReadOnly, pair.type(), from);
        pairResult.ifPresent(reversed -> {
            // Acts only when the other end no longer holds a matching door.
            if (isInvalid(reversed.type(), reversed.to(), level)) {
                Optional<PosPair> pairAtFrom = PosPairUtils.getPairByPos(listReadOnly, from);
                // The removal targets the pair passed in, so it has effect only if that pair
                // equals a stored one.
                pairAtFrom.ifPresent(stored -> LevelDoorDataHandler.tryGetHandler(level).removePair(pair));
            }
        });
    }

    @NotNull
    private static PosPair makeTesterInFrom(DoorTypes type, BlockPos pos) {
        // Probe for equalsInFrom; the dummy to is never compared.
        return new PosPair(type, pos, BLOCK_POS_DUMMY);
    }

    @NotNull
    private static PosPair makeTesterInTo(DoorTypes type, BlockPos pos) {
        // Probe for equalsInTo; the dummy from is never compared.
        return new PosPair(type, BLOCK_POS_DUMMY, pos);
    }
}
