/*
 * Stores one level's door pairs in Minecraft's per-level saved data under DATA_FILE_NAME. ready
 * gets the existing instance from the level's data storage, or builds it empty or from its saved
 * tag. Changes made through the *AndDirty methods call setDirty, which marks the data to be
 * written by save. The tag-based constructor and load read the same "pairs" list, and save and
 * serializePairs both write it.
 */
package pa.purplelibrarian.dokoedemodoor.server;

import com.mojang.datafixers.util.Pair;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import pa.purplelibrarian.dokoedemodoor.DokoedemoDoor;
import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.util.PosPairUtils;

public class SavedDoorData extends SavedData {
    private final Set<PosPair> pairs = new HashSet<>();
    public static final String DATA_FILE_NAME = "dokoedemodoor_doordata";

    public SavedDoorData() {
        super();
    }

    public SavedDoorData(CompoundTag tag) {
        super();
        // Entries that are not compound tags are skipped.
        ListTag pairList = tag.getList("pairs", Tag.TAG_COMPOUND);
        pairList.forEach(pair -> {
            Optional<Pair<PosPair, Tag>> decoded = PosPair.CODEC.decode(NbtOps.INSTANCE, pair).get().left();
            decoded.ifPresent(t -> pairs.add(t.getFirst()));
        });
    }

    @Override
    public CompoundTag save(CompoundTag tag) {
        ListTag pairsListTag = new ListTag();
        // Each pair is written with PosPair.serialize; the constructor reads it back through
        // PosPair.CODEC under the same keys.
        pairs.forEach(pair -> pairsListTag.add(pair.serialize()));
        tag.put("pairs", pairsListTag);
        return tag;
    }

    /**
     * Builds the same "pairs" list as save, but in a new tag instead of the one passed in.
     */
    public CompoundTag serializePairs() {
        CompoundTag tag = new CompoundTag();
        ListTag pairsListTag = new ListTag();
        pairs.forEach(pair -> pairsListTag.add(pair.serialize()));
        tag.put("pairs", pairsListTag);
        return tag;
    }

    public SavedDoorData create() {
        return new SavedDoorData();
    }

    /**
     * Reads the same way as the CompoundTag constructor, through a new empty instance.
     */
    public static SavedDoorData load(CompoundTag tag) {
        SavedDoorData data = new SavedDoorData();
        ListTag pairList = tag.getList("pairs", Tag.TAG_COMPOUND);
        pairList.forEach(pair -> {
            Optional<Pair<PosPair, Tag>> decoded = PosPair.CODEC.decode(NbtOps.INSTANCE, pair).get().left();
            decoded.ifPresent(t -> data.pairs.add(t.getFirst()));
        });
        return data;
    }

    public static SavedDoorData ready(ServerLevel level) {
        // The Factory takes the no-argument constructor for new data and the CompoundTag
        // constructor for loaded data. The storage keeps one instance per name, so repeated calls
        // on the same level return the same object.
        return level.getDataStorage().computeIfAbsent(new Factory<>(SavedDoorData::new, SavedDoorData::new), DATA_FILE_NAME);
    }

    public Set<PosPair> getPairsSnapshot() {
        // Returns an unmodifiable copy, so callers cannot change the stored set and later edits do
        // not show in it.
        return Set.copyOf(pairs);
    }

    private void addPair(PosPair pair) {
        // getPair matches a stored pair of the same type whose "from", or failing that whose "to",
        // equals the new pair's origin. A pair is rejected when either position is already used
        // this way.
        Optional<PosPair> result = PosPairUtils.getPair(pairs, pair.type(), pair.from());
        if (result.isEmpty()) {
            pairs.add(pair);
        } else {
            DokoedemoDoor.LOGGER.warn("DoorPair %s can't be added: %s".formatted(pair.serialize().getAsString(), result.get().toString()));
        }
    }

    public void addPairAndDirty(PosPair pair) {
        addPair(pair);
        // Runs whether or not addPair kept the pair.
        this.setDirty();
    }

    private void removePair(PosPair pair) {
        pairs.remove(pair);
    }

    public void removePairAndDirty(PosPair pair) {
        removePair(pair);
        this.setDirty();
    }

}
