/*
 * Builds the ordered list of editable properties for a command generator, starting from bundled
 * JSON presets and filling in generic entries from registries and the values already entered.
 * Entries are keyed by id in insertion order, and later sources only add ids not yet present, so
 * presets keep their labels and samples. Every source is optional: a failure in one just leaves
 * its entries out.
 */
package dev.soltetra.ucg.editor;

import com.google.gson.Gson;

import dev.soltetra.ucg.command.Generator;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Bundled property presets plus context entries read through registries and the current values. */
public final class PropertyCatalog {
    /**
     * Id, English and Russian labels and help texts, and the sample value the editor starts from.
     */
    public record Entry(String id, String english, String russian, String helpEn, String helpRu, String sample) {}
    private PropertyCatalog() {}
    /**
     * A missing resource or unreadable JSON gives an empty list rather than an error.
     */
    private static List<Entry> presets(String name) {
        try (var in = PropertyCatalog.class.getResourceAsStream("/assets/ucg/editor/" + name + ".json")) {
            return List.of(new Gson().fromJson(new InputStreamReader(Objects.requireNonNull(in), StandardCharsets.UTF_8), Entry[].class));
        } catch (Exception ignored) { return List.of(); }
    }
    public static List<Entry> load(Generator generator, Map<String, String> values) {
        LinkedHashMap<String, Entry> out = new LinkedHashMap<>();
        if (generator == Generator.GIVE) {
            // Bundled localized presets first, for registered component types that have a codec.
            for (Entry entry : presets("components")) {
                var id = ResourceLocation.parse(entry.id());
                if (BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id) && BuiltInRegistries.DATA_COMPONENT_TYPE.get(id).codec() != null) out.put(entry.id(), entry);
            }
            // Then add every other registered component type that has a codec.
            for (var id : BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()) { var type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id); if (type.codec() != null) out.putIfAbsent(id.toString(), generic(id.toString(), "{}")); }
            // Default components of the chosen item, with any "[...]" suffix cut from its id, are
            // saved through the loaded level's registries; a missing item value or no level just
            // skips this step.
            try { String base = values.get("item").split("\\[",2)[0]; var defaults = ((CompoundTag) BuiltInRegistries.ITEM.get(ResourceLocation.parse(base)).getDefaultInstance().save(Minecraft.getInstance().level.registryAccess())).getCompound("components"); for (String key : defaults.getAllKeys()) out.putIfAbsent(key, generic(key, defaults.get(key).toString())); } catch (RuntimeException ignored) {}
            // Components the user already typed are added, except removal entries.
            try { DataEdits.components(values.getOrDefault("item_data","")).forEach((key,value) -> { if (!key.startsWith("!")) out.putIfAbsent(key, generic(key,value)); }); } catch (RuntimeException ignored) {}
        } else {
            // Data commands on blocks use block NBT presets; everything else uses entity NBT presets.
            for (Entry entry : presets(generator == Generator.DATA && !values.getOrDefault("data_kind","entity").equals("entity") ? "block_nbt" : "entity_nbt")) out.put(entry.id(), entry);
            if (generator == Generator.SUMMON) try {
                var type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(values.get("entity"))); var instance = type.create(Minecraft.getInstance().level);
                // Saves a fresh client-side instance of the chosen entity and offers its top-level
                // tags, leaving out identity and position keys.
                if (instance != null) { var nbt = new CompoundTag(); instance.saveWithoutId(nbt); for (String key : nbt.getAllKeys()) if (!Set.of("UUID","Pos","id","Dimension").contains(key)) out.putIfAbsent(key, generic(key, nbt.get(key).toString())); }
            } catch (RuntimeException | LinkageError ignored) {}
            // Top-level keys of the NBT already entered are offered last.
            try { String source=values.getOrDefault("nbt",""); if (!source.isBlank()) { CompoundTag tag=(CompoundTag)DataEdits.parse(source); for (String key : tag.getAllKeys()) out.putIfAbsent(key, generic(key, tag.get(key).toString())); } } catch (RuntimeException ignored) {}
        }
        return List.copyOf(out.values());
    }
    /**
     * The label comes from the key with its namespace cut, underscores turned to spaces and camel
     * case split, so "minecraft:max_stack_size" gives "max stack size" and "CustomName" gives
     * "Custom Name"; both languages share it.
     */
    public static Entry generic(String key, String value) { String name=key.contains(":")?key.substring(key.indexOf(':')+1):key; name=name.replace('_',' ').replaceAll("([a-z])([A-Z])","$1 $2"); return new Entry(key,name,name,"Edit the fields, or use Advanced for a custom value. Availability depends on the selected item or entity.","Измените поля или задайте своё значение через «SNBT». Поддержка зависит от выбранного предмета или сущности.",value); }
}
