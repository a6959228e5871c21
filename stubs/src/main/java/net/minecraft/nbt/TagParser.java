// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongArrayBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.ShortBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

/** Parses SNBT through adventure-nbt and converts the result into this package's tags. */
public final class TagParser {
    private TagParser() {
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        try {
            return (CompoundTag) convert(TagStringIO.get().asCompound(text));
        } catch (IOException | RuntimeException e) {
            // Any failure, including one from conversion, becomes a syntax exception with only a
            // message, without the input text or cursor position that the game's parser attaches.
            throw new CommandSyntaxException(e.getMessage() == null ? "Invalid SNBT" : e.getMessage());
        }
    }

    private static Tag convert(BinaryTag tag) {
        return switch (tag) {
            case ByteBinaryTag t -> ByteTag.valueOf(t.value());
            case ShortBinaryTag t -> ShortTag.valueOf(t.value());
            case IntBinaryTag t -> IntTag.valueOf(t.value());
            case LongBinaryTag t -> LongTag.valueOf(t.value());
            case FloatBinaryTag t -> FloatTag.valueOf(t.value());
            case DoubleBinaryTag t -> DoubleTag.valueOf(t.value());
            case StringBinaryTag t -> StringTag.valueOf(t.value());
            case ByteArrayBinaryTag t -> {
                ByteArrayTag out = new ByteArrayTag();
                for (byte b : t.value()) out.add(ByteTag.valueOf(b));
                yield out;
            }
            case IntArrayBinaryTag t -> {
                IntArrayTag out = new IntArrayTag();
                for (int i : t.value()) out.add(IntTag.valueOf(i));
                yield out;
            }
            case LongArrayBinaryTag t -> {
                LongArrayTag out = new LongArrayTag();
                for (long l : t.value()) out.add(LongTag.valueOf(l));
                yield out;
            }
            case ListBinaryTag t -> {
                ListTag out = new ListTag();
                for (BinaryTag element : t) out.add(convert(element));
                yield out;
            }
            case CompoundBinaryTag t -> {
                CompoundTag out = new CompoundTag();
                for (String key : t.keySet()) out.put(key, convert(t.get(key)));
                yield out;
            }
            default -> throw new IllegalArgumentException("Unsupported tag " + tag.type());
        };
    }
}
