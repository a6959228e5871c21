/*
 * Checks DataEdits on plain strings: splitting item component lists, editing one component in
 * place, and setting or removing NBT keys.
 */
package dev.soltetra.ucg.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class DataEditsTest {
    @Test
    void componentsAreSplitNamespacedAndChecked() {
        // A bare compound is read as custom_data.
        assertEquals(Map.of("minecraft:custom_data", "{a:[1,2]}"), DataEdits.components(" {a:[1,2]} "));
        // Commas inside quotes or brackets don't split entries, unnamespaced keys get minecraft:,
        // "!" marks a removal with an empty value, and a trailing comma is allowed.
        assertEquals(Map.of("minecraft:lore", "['{\"text\":\"a,b\"}']", "!minecraft:damage", "", "mod:x", "{y:1,z:2}"),
                DataEdits.components("[lore=['{\"text\":\"a,b\"}'],!damage,mod:x={y:1,z:2},]"));
        // Rejected: a key with a space, a key with no value and no "!", unbalanced braces, a
        // truncated compound, and a list missing its brackets.
        assertThrows(IllegalArgumentException.class, () -> DataEdits.components("[Bad Key=1]"));
        assertThrows(IllegalArgumentException.class, () -> DataEdits.components("[damage]"));
        assertThrows(IllegalArgumentException.class, () -> DataEdits.components("[a={b:1]"));
        assertThrows(IllegalArgumentException.class, () -> DataEdits.components("{a:"));
        assertThrows(IllegalArgumentException.class, () -> DataEdits.components("damage=1"));
    }

    @Test
    void aComponentEditReplacesInPlaceAndClearsItsRemoval() {
        String input = "[damage=1,!lore,rarity=\"rare\"]";
        assertEquals("[minecraft:damage=5,!minecraft:lore,minecraft:rarity=\"rare\"]", DataEdits.component(input, "minecraft:damage", "5"));
        // Setting a removed component drops its "!" entry and appends the new one at the end.
        assertEquals("[minecraft:damage=1,minecraft:rarity=\"rare\",minecraft:lore=[]]", DataEdits.component(input, "minecraft:lore", "[]"));
        // Removing the only component yields an empty string, not "[]".
        assertEquals("", DataEdits.component("[damage=1]", "minecraft:damage", null));
        assertThrows(IllegalArgumentException.class, () -> DataEdits.component(input, "minecraft:damage", "{"));
    }

    @Test
    void nbtEditsSetAndRemoveKeys() {
        // Empty input is treated as an empty compound, and removing the last key gives back an
        // empty string.
        assertEquals("{NoAI:1b}", DataEdits.nbt("", "NoAI", "1b"));
        assertEquals("{Tags:[\"a\"]}", DataEdits.nbt("{NoAI:1b,Tags:[\"a\"]}", "NoAI", null));
        assertEquals("", DataEdits.nbt("{NoAI:1b}", "NoAI", null));
        // A root that is not a compound throws ClassCastException.
        assertThrows(ClassCastException.class, () -> DataEdits.nbt("[1]", "a", "1"));
    }
}
