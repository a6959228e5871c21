// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private ShortTag(short data) {
        super(data, TAG_SHORT, "s");
    }

    public static ShortTag valueOf(short data) {
        return new ShortTag(data);
    }
}
