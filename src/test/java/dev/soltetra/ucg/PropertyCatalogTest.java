/*
 * Checks which property ids PropertyCatalog.load offers for a generator and its field values: item
 * components for give, entity keys for summon, and entity or block keys for /data. The ids helper
 * calls Game.mc() first so the shared host is booted before load runs.
 */
package dev.soltetra.ucg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.soltetra.ucg.command.Generator;
import dev.soltetra.ucg.editor.PropertyCatalog;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PropertyCatalogTest {
    private static List<String> ids(Generator generator, Map<String, String> values) {
        Game.mc();
        return PropertyCatalog.load(generator, values).stream().map(PropertyCatalog.Entry::id).toList();
    }

    @Test
    void itemComponentsNeedACodecAndTheCurrentDataIsOffered() {
        // Ids from the current item_data, such as mod:extra, are offered, but "!" removal entries
        // and creative_slot_lock are not; custom_name comes first.
        List<String> ids = ids(Generator.GIVE, Map.of("item", "minecraft:stone[damage=1]", "item_data", "[mod:extra=1,!minecraft:lore]"));
        assertEquals("minecraft:custom_name", ids.getFirst());
        assertTrue(ids.contains("minecraft:max_stack_size") && ids.contains("mod:extra"));
        assertFalse(ids.contains("minecraft:creative_slot_lock") || ids.contains("!minecraft:lore"));
    }

    @Test
    void entityDataLeavesIdentityOutAndBlocksGetTheirOwnPresets() {
        // Keys from the current NBT, such as Custom, are added, while UUID and Pos are left out;
        // blocks get exactly three ids.
        List<String> ids = ids(Generator.SUMMON, Map.of("entity", "minecraft:zombie", "nbt", "{Custom:1b}"));
        assertEquals("CustomName", ids.getFirst());
        assertTrue(ids.contains("IsBaby") && ids.contains("Motion") && ids.contains("Custom"));
        assertFalse(ids.contains("UUID") || ids.contains("Pos"));
        assertEquals(List.of("CustomName", "Items", "Lock"), ids(Generator.DATA, Map.of("data_kind", "block")));
        assertTrue(ids(Generator.DATA, Map.of("data_kind", "entity")).contains("NoAI"));
    }
}
