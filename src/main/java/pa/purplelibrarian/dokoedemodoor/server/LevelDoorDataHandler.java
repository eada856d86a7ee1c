package pa.purplelibrarian.dokoedemodoor.server;

import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;

import pa.purplelibrarian.dokoedemodoor.core.PosPair;

/**
 * Per-level cache of door pairs backed by SavedDoorData; every addPair and removePair goes to both
 * sets.
 */
public class LevelDoorDataHandler {
    /**
     * Shared across all levels; handlers are matched by level identity, not equals.
     */
    private static final Set<LevelDoorDataHandler> HANDLERS = new HashSet<>();
    private Set<PosPair> pairs;
    private SavedDoorData savedDoorData;
    private final ServerLevel level;

    public LevelDoorDataHandler(ServerLevel level) {
        this.level = level;
        initData();
        // The constructor registers itself, so calling it twice for one level leaves two handlers
        // and lookups return whichever comes first.
        HANDLERS.add(this);
    }

    public static void register(ServerLevel level) {
        // Keeps to one handler per level.
        if (isHandlerPresent(level)) return;
        new LevelDoorDataHandler(level);
    }

    public static @Nullable LevelDoorDataHandler getHandler(ServerLevel level) {
        Optional<LevelDoorDataHandler> result = HANDLERS.stream()
                .filter(handler -> handler.level == level).findFirst();
        return result.orElse(null);
    }

    /**
     * @throws NullPointerException when no handler whose level is the same as {@code level} can be found in the Set
     */
    public static LevelDoorDataHandler tryGetHandler(ServerLevel level) throws NullPointerException {
        LevelDoorDataHandler re = getHandler(level);
        if (re == null)
            throw new NullPointerException("Tried to get invalid handler: %s".formatted(level.toString()));
        return re;
    }

    public static void unregister(ServerLevel level) {
        // Drops the handler with its level, so neither is kept once the level unloads.
        HANDLERS.removeIf(handler -> handler.level == level);
    }

    public static boolean isHandlerPresent(ServerLevel level) {
        return getHandler(level) != null;
    }

    public Set<PosPair> getPairs() {
        return pairs;
    }

    public ImmutableSet<PosPair> getPairsReadOnly() {
        // Returns a copy, so callers may iterate it while pairs are removed.
        return ImmutableSet.copyOf(pairs);
    }

    public void addPair(PosPair pair) {
        savedDoorData.addPairAndDirty(pair);
        // SavedDoorData rejects a pair whose origin is already taken by the same type, so this
        // set takes only what it kept.
        if (savedDoorData.getPairsSnapshot().contains(pair)) pairs.add(pair);
    }

    public void removePair(PosPair pair) {
        pairs.remove(pair);
        savedDoorData.removePairAndDirty(pair);
    }

    public SavedDoorData getSavedData() {
        return savedDoorData;
    }

    public void initData() {
        // Loads or creates the level's saved data, then works on a mutable copy of its pairs.
        savedDoorData = SavedDoorData.ready(level);
        pairs = new HashSet<>(savedDoorData.getPairsSnapshot());
    }
}
