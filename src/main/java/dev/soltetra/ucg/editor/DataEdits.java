/*
 * Reads and rewrites item component lists like "[key=value,!key]" and SNBT compounds. components
 * turns text into an ordered map, using split to find top-level entries; component edits that map
 * and joins it back, while nbt edits a compound directly. Parse failures surface as
 * IllegalArgumentException.
 */
package dev.soltetra.ucg.editor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;

/** SNBT/list-aware component parsing and edits. */
public final class DataEdits {
    private DataEdits() {}
    /**
     * Wraps the text as a one-key compound so any SNBT value, such as 5b or [1,2], can go through
     * the compound parser.
     */
    public static Tag parse(String value) {
        try { return TagParser.parseTag("{v:" + value + "}").get("v"); }
        catch (Exception e) { throw new IllegalArgumentException(e.getMessage(), e); }
    }
    public static LinkedHashMap<String, String> components(String input) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>(); String s = input.strip(); if (s.isEmpty()) return out;
        // A bare compound is kept whole as custom data, so "{a:1}" is rebuilt as
        // [minecraft:custom_data={a:1}].
        if (s.startsWith("{")) { parse(s); out.put("minecraft:custom_data", s); return out; }
        if (s.startsWith("[") && s.endsWith("]")) for (String entry : split(s.substring(1, s.length() - 1))) {
            int at = entry.indexOf('='); String key = (at < 0 ? entry : entry.substring(0, at)).strip(); if (key.isEmpty()) continue;
            boolean remove = key.startsWith("!"); if (remove) key = key.substring(1); if (!key.contains(":")) key = "minecraft:" + key;
            if (!key.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) throw new IllegalArgumentException("Invalid component: " + key);
            if (at < 0 && !remove) throw new IllegalArgumentException("Missing component value: " + key);
            // Removal entries keep "!" in the key with an empty value: "[damage=3,!lore]" gives
            // minecraft:damage=3 and !minecraft:lore.
            out.put((remove ? "!" : "") + key, at < 0 ? "" : entry.substring(at + 1).strip());
        } else throw new IllegalArgumentException("Expected [components]");
        return out;
    }
    private static List<String> split(String source) {
        List<String> out = new ArrayList<>(); int start = 0, depth = 0, index; char quote = 0, escape = 0;
        for (index = 0; index < source.length(); index++) {
            char c = source.charAt(index);
            // Inside quotes, brackets and commas don't count, and a backslash skips the next
            // character so an escaped quote leaves the string open.
            if (escape != 0) escape = 0;
            else if (quote != 0) { if (c == '\\') escape = c; else if (c == quote) quote = 0; }
            else if (c == '\'' || c == '"') quote = c; else if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') { if (--depth < 0) throw new IllegalArgumentException("Unbalanced data"); }
            else if (c == ',' && depth == 0) { out.add(source.substring(start, index)); start = index + 1; }
        }
        if (depth != 0 || quote != 0) throw new IllegalArgumentException("Unclosed data"); out.add(source.substring(start)); return out;
    }
    public static String component(String input, String key, String value) {
        // The key is matched literally, so it needs the namespaced form that components stores;
        // setting or clearing it drops its removal entry.
        var entries = components(input); entries.remove("!" + key);
        if (value == null) entries.remove(key); else { parse(value); entries.put(key, value); }
        if (entries.isEmpty()) return "";
        StringJoiner out = new StringJoiner(",", "[", "]"); entries.forEach((k, v) -> out.add(k.startsWith("!") ? k : k + "=" + v));
        return out.toString();
    }
    public static String nbt(String current, String key, String value) {
        CompoundTag tag = current.isBlank() ? new CompoundTag() : (CompoundTag) parse(current);
        // The current text must parse to a compound; an emptied compound yields an empty string.
        if (value == null) tag.remove(key); else tag.put(key, parse(value));
        return tag.isEmpty() ? "" : tag.toString();
    }
}
