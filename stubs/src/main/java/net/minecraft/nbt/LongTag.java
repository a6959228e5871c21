// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long data) {
        super(data, TAG_LONG, "L");
    }

    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }
}
