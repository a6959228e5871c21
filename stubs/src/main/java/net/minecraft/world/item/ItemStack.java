// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** An item, a count and the components changed from the item's defaults, kept as NBT. */
public final class ItemStack {
    private final Item item;
    private final int count;
    private final CompoundTag components;

    public ItemStack(Item item) {
        this(item, 1, new CompoundTag());
    }

    public ItemStack(Item item, int count, CompoundTag components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    /** Writes {id, count, components}, the last only when a component was changed. */
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("id", StringTag.valueOf(BuiltInRegistries.ITEM.getKey(item).toString()));
        tag.put("count", IntTag.valueOf(count));
        if (!components.isEmpty()) tag.put("components", components.copy());
        return tag;
    }

    /** The custom name's text when the stack has one, else the item's name. */
    public Component getHoverName() {
        if (components.get("minecraft:custom_name") instanceof StringTag name) {
            JsonElement json = JsonParser.parseString(name.getAsString());
            return Component.literal(json.isJsonObject() ? json.getAsJsonObject().get("text").getAsString() : json.getAsString());
        }
        return item.getDescription();
    }

    public Stream<TagKey<Item>> getTags() {
        return item.tags().stream().map(t -> new TagKey<>(Registries.ITEM, ResourceLocation.parse(t)));
    }
}
