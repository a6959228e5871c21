// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private IntTag(int data) {
        super(data, TAG_INT, "");
    }

    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }
}
