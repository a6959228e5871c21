// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class IntArrayTag extends CollectionTag<IntTag> {
    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public byte getElementType() {
        return TAG_INT;
    }

    @Override
    protected String prefix() {
        return "[I;";
    }

    @Override
    protected String element(IntTag tag) {
        return tag.getAsNumber() + "";
    }
}
