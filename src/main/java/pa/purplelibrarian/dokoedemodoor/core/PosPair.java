/*
 * Holds one door link: a door type, the position it starts from, and the position it leads to.
 * CODEC and serialize both write it under the keys "type", "from" and "to", so records written by
 * either are read by CODEC. The partial-equality methods let lookups match a pair by one end plus
 * its type.
 */
package pa.purplelibrarian.dokoedemodoor.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public record PosPair(DoorTypes type, BlockPos from, BlockPos to) {

    public static final Codec<PosPair> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            DoorTypes.CODEC.fieldOf("type").forGetter(PosPair::type),
            //序列化上面定义的这两个BlockPos
            BlockPos.CODEC.fieldOf("from").forGetter(PosPair::from),
            BlockPos.CODEC.fieldOf("to").forGetter(PosPair::to)
    ).apply(instance, PosPair::new));

    public CompoundTag serialize() {
        var re = new CompoundTag();
        // encodeStart returns a result; left() holds the value only on success. When encoding
        // fails the key is left out of the tag, and decoding that tag with CODEC then fails.
        var typeData = DoorTypes.CODEC.encodeStart(NbtOps.INSTANCE, type).get().left();
        typeData.ifPresent(t -> re.put("type", t));
        var fromData = BlockPos.CODEC.encodeStart(NbtOps.INSTANCE, from).get().left();
        fromData.ifPresent(f -> re.put("from", f));
        var toData = BlockPos.CODEC.encodeStart(NbtOps.INSTANCE, to).get().left();
        toData.ifPresent(t -> re.put("to", t));
        return re;
    }

    public PosPair reverse() {
        // Swaps the two ends and keeps the type, so the reversed pair describes travel back from
        // the destination.
        return new PosPair(type, new BlockPos(to), new BlockPos(from));
    }

    @Override
    public boolean equals(Object obj) {
        // Two pairs are equal only when the type and both positions match.
        if (!(obj instanceof PosPair pair)) return false;
        return from.equals(pair.from) && to.equals(pair.to) && type == pair.type;
    }

    /**
     * Ignores "to", so a probe pair whose "to" is a placeholder can still match a stored pair by
     * its origin and type.
     */
    public boolean equalsInFrom(PosPair pair) {
        return from.equals(pair.from) && type == pair.type;
    }

    /**
     * Mirror of equalsInFrom: ignores "from" and matches on the destination and type.
     */
    public boolean equalsInTo(PosPair pair) {
        return to.equals(pair.to) && type == pair.type;
    }
}
