// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class ByteArrayTag extends CollectionTag<ByteTag> {
    @Override
    public byte getId() {
        return TAG_BYTE_ARRAY;
    }

    @Override
    public byte getElementType() {
        return TAG_BYTE;
    }

    @Override
    protected String prefix() {
        return "[B;";
    }

    @Override
    protected String element(ByteTag tag) {
        return tag.getAsNumber() + "B";
    }
}
