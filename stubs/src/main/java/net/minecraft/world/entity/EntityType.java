// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final boolean summonable;
    private final String defaults;

    /** defaults: the SNBT that a new entity of this type starts with besides the common keys. */
    public EntityType(boolean summonable, String defaults) {
        this.summonable = summonable;
        this.defaults = defaults;
    }

    public boolean canSummon() {
        return summonable;
    }

    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    /** A new entity in the level, or null for a type that can't be summoned. */
    @SuppressWarnings("unchecked")
    public T create(Level level) {
        return summonable ? (T) new Entity(this, level) : null;
    }

    CompoundTag defaults() {
        return Entity.parse(defaults);
    }
}
