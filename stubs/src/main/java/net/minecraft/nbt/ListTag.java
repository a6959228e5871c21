// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class ListTag extends CollectionTag<Tag> {
    public ListTag() {
        super(TAG_LIST, "[", null);
    }

    @Override
    public byte getElementType() {
        return isEmpty() ? TAG_END : get(0).getId();
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag t ? t : new CompoundTag();
    }
}
