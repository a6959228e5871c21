// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

/** A number tag, printed with its type's suffix (b, s, L, f, d; none for int). */
public abstract class NumericTag implements Tag {
    private final Number data;
    private final byte id;
    private final String suffix;

    protected NumericTag(Number data, byte id, String suffix) {
        this.data = data;
        this.id = id;
        this.suffix = suffix;
    }

    @Override
    public byte getId() {
        return id;
    }

    public Number getAsNumber() {
        return data;
    }

    public int getAsInt() {
        return data.intValue();
    }

    public byte getAsByte() {
        return data.byteValue();
    }

    @Override
    public NumericTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return data + suffix;
    }
}
