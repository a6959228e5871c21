// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class LongArrayTag extends CollectionTag<LongTag> {
    public LongArrayTag() {
        super(TAG_LONG_ARRAY, "[L;", "L");
    }

    @Override
    public byte getElementType() {
        return TAG_LONG;
    }
}
