// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class ByteArrayTag extends CollectionTag<ByteTag> {
    public ByteArrayTag() {
        super(TAG_BYTE_ARRAY, "[B;", "B");
    }

    @Override
    public byte getElementType() {
        return TAG_BYTE;
    }
}
