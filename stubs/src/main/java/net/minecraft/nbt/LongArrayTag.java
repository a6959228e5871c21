// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class LongArrayTag extends CollectionTag<LongTag> {
    @Override
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public byte getElementType() {
        return TAG_LONG;
    }

    @Override
    protected String prefix() {
        return "[L;";
    }

    @Override
    protected String element(LongTag tag) {
        return tag.getAsNumber() + "L";
    }
}
