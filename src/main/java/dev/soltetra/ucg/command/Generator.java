/*
 * Lists each supported command kind with its command word and its form fields in order; each field
 * has an initial value, a player flag and an optional list of choices. defaults builds an
 * insertion-ordered map of keys to initial values, putting the given target in place of the target
 * field. That map has the shape CommandBuilder.build reads by key. Choice fields start at their
 * first option.
 */
package dev.soltetra.ucg.command;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each constant's field keys match the keys that CommandBuilder's case for that kind reads, for
 * example time_op and time_value for TIME.
 */
public enum Generator {
    GIVE("give", target(), f("item", "minecraft:stone"), f("count", "1"), f("item_data", "")),
    SUMMON("summon", f("entity", "minecraft:pig"), f("position", "~ ~ ~"), f("count", "1"), f("nbt", "")),
    TP("tp", target(), player("destination", "~ ~ ~"), f("rotation", "")),
    ENCHANT("enchant", target(), f("enchantment", "minecraft:unbreaking"), f("level", "1")),
    EFFECT("effect", target(), f("effect", "minecraft:speed"), f("duration", "30"), f("amplifier", "0"), choice("hide_particles", "false", "true")),
    PARTICLE("particle", f("particle", "minecraft:flame"), f("position", "~ ~ ~"), f("offset", "0 0 0"), f("speed", "0"), f("count", "1"), choice("particle_mode", "normal", "force")),
    TELLRAW("tellraw", target(), f("message", "{\"text\":\"Hello!\",\"color\":\"gold\"}")),
    TITLE("title", target(), f("title", "Hello!"), f("subtitle", ""), f("fade_in", "10"), f("stay", "70"), f("fade_out", "20")),
    ATTRIBUTE("attribute", target(), f("attribute", "minecraft:generic.max_health"), f("value", "20"), choice("attribute_op", "base set", "base get", "get")),
    DATA("data", choice("data_kind", "entity", "block", "storage"), player("data_target", "@s"), f("path", "CustomName"), f("value", "'\"Sample\"'"), choice("data_op", "set", "merge", "append", "prepend", "remove", "get")),
    SETBLOCK("setblock", f("position", "~ ~ ~"), f("block", "minecraft:stone"), choice("set_mode", "replace", "destroy", "keep")),
    FILL("fill", f("from", "~ ~ ~"), f("to", "~5 ~5 ~5"), f("block", "minecraft:stone"), choice("fill_mode", "replace", "destroy", "keep", "hollow", "outline"), f("filter", "")),
    TIME("time", choice("time_op", "set", "add", "query"), f("time_value", "day"));

    /**
     * choices is empty for free-text fields, and player is true for target, destination and
     * data_target.
     */
    public record Field(String key, String initial, boolean player, List<String> choices) {}
    private final String command; private final List<Field> fields;
    /**
     * List.of gives an unmodifiable list of fields and rejects null elements.
     */
    Generator(String command, Field... fields){this.command=command;this.fields=List.of(fields);} public String command(){return command;} public List<Field> fields(){return fields;}
    /**
     * A LinkedHashMap keeps declaration order, and only the "target" key gets the supplied value.
     */
    public Map<String,String> defaults(String target){LinkedHashMap<String,String>r=new LinkedHashMap<>();for(var f:fields)r.put(f.key(),f.key().equals("target")?target:f.initial());return r;}
    /**
     * choice uses its first value as the initial one, so it needs at least one value.
     */
    private static Field f(String k,String v){return new Field(k,v,false,List.of());} private static Field player(String k,String v){return new Field(k,v,true,List.of());} private static Field target(){return player("target","@p");} private static Field choice(String k,String... v){return new Field(k,v[0],false,List.of(v));}
}
