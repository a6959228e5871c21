// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A list or array tag: a mutable list of tags of one element type. */
public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    protected final List<T> items = new ArrayList<>();
    private final byte id;
    private final String prefix;
    private final String elementSuffix;

    /** prefix opens the SNBT form, e.g. "[B;"; an array prints each element's number then elementSuffix. */
    protected CollectionTag(byte id, String prefix, String elementSuffix) {
        this.id = id;
        this.prefix = prefix;
        this.elementSuffix = elementSuffix;
    }

    @Override
    public byte getId() {
        return id;
    }

    public abstract byte getElementType();

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, T tag) {
        items.add(index, tag);
    }

    @Override
    public T remove(int index) {
        return items.remove(index);
    }

    @SuppressWarnings("unchecked")
    public boolean setTag(int index, Tag tag) {
        if (tag.getId() != getElementType()) return false;
        items.set(index, (T) tag);
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean addTag(int index, Tag tag) {
        if (tag.getId() != getElementType() && !(this instanceof ListTag && isEmpty())) return false;
        items.add(index, (T) tag);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CollectionTag<T> copy() {
        try {
            CollectionTag<T> copy = getClass().getDeclaredConstructor().newInstance();
            for (T tag : items) copy.items.add((T) tag.copy());
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return items.stream().map(t -> elementSuffix == null ? t.toString() : ((NumericTag) t).getAsNumber() + elementSuffix)
                .collect(Collectors.joining(",", prefix, "]"));
    }
}
