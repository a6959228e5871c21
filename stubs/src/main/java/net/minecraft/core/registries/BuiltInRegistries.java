// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

/** The game's registries, holding a small set of vanilla entries. */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>("air");
    public static final Registry<Block> BLOCK = new Registry<>("air");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("pig");
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(null);
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(null);
    public static final Registry<Potion> POTION = new Registry<>("water");
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(null);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);

    static {
        // Only these few entries are registered, so any other item id resolves to air through the
        // default, whereas the game registers every vanilla item.
        Registry.register(ITEM, "air", new Item());
        Registry.register(ITEM, "stone", new Item("minecraft:stone_tool_materials"));
        Registry.register(ITEM, "stick", new Item());
        Registry.register(ITEM, "diamond", new Item("minecraft:beacon_payment_items"));
        Registry.register(ITEM, "diamond_sword", new Item("minecraft:swords", "minecraft:sword_enchantable"));
        Registry.register(ITEM, "decorated_pot", new Item());
        for (String id : new String[] {"air", "stone", "chest", "decorated_pot"}) Registry.register(BLOCK, id, new Block());
        Registry.register(ENTITY_TYPE, "pig", new EntityType<Entity>(true, "{Health:10.0f,Saddle:0b,Age:0}"));
        Registry.register(ENTITY_TYPE, "zombie", new EntityType<Entity>(true, "{Health:20.0f,IsBaby:0b,CanBreakDoors:0b}"));
        Registry.register(ENTITY_TYPE, "player", new EntityType<Entity>(false, "{Health:20.0f}"));
        for (String id : new String[] {"speed", "slowness", "blindness", "night_vision"}) Registry.register(MOB_EFFECT, id, new MobEffect());
        attribute("generic.max_health", 20);
        attribute("generic.movement_speed", 0.7);
        attribute("generic.attack_damage", 2);
        attribute("generic.armor", 0);
        for (String id : new String[] {"water", "swiftness", "long_swiftness"}) Registry.register(POTION, id, new Potion());
        // A single Codec instance serves all nine saved component types, where each type in the
        // game has its own codec.
        Codec<Object> codec = new Codec<>() {
        };
        for (String id : new String[] {"custom_data", "max_stack_size", "max_damage", "damage", "unbreakable", "custom_name", "lore", "rarity", "enchantments"})
            Registry.register(DATA_COMPONENT_TYPE, id, new DataComponentType<>(codec));
        for (String id : new String[] {"creative_slot_lock", "map_post_processing"})
            Registry.register(DATA_COMPONENT_TYPE, id, new DataComponentType<>(null));
        Registry.register(SOUND_EVENT, "ambient.cave", new SoundEvent(ResourceLocation.withDefaultNamespace("ambient.cave")));
    }

    private BuiltInRegistries() {
    }

    private static void attribute(String id, double defaultValue) {
        Registry.register(ATTRIBUTE, id, new Attribute("attribute.name." + id, defaultValue));
    }
}
