// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class IntArrayTag extends CollectionTag<IntTag> {
    public IntArrayTag() {
        super(TAG_INT_ARRAY, "[I;", "");
    }

    @Override
    public byte getElementType() {
        return TAG_INT;
    }
}
