/*
 * Checks CommandBuilder.build for each generator, starting from its defaults with "@p" as the
 * target and changing named fields. Results are checked by preview text, by command list, or by
 * validity and error message. The preview joins several commands with newlines.
 */
package dev.soltetra.ucg.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommandBuilderTest {
    /** The generator's defaults with the given fields changed. */
    private static CommandBuilder.Result build(Generator g, String... changes) {
        // Copies the defaults so they stay unchanged and keep their order; changes are name/value
        // pairs, and an odd count throws at changes[i + 1].
        Map<String, String> v = new LinkedHashMap<>(g.defaults("@p"));
        for (int i = 0; i < changes.length; i += 2) v.put(changes[i], changes[i + 1]);
        return CommandBuilder.build(g, v);
    }

    private static void error(String expected, Generator g, String... changes) {
        CommandBuilder.Result r = build(g, changes);
        assertFalse(r.valid());
        assertEquals(expected, r.error());
    }

    @Test
    void eachGeneratorBuildsItsCommand() {
        // Braced item_data becomes a minecraft:custom_data component, and the bare item id gets
        // the minecraft: prefix.
        assertEquals("/give Steve minecraft:stone[minecraft:custom_data={a:1b}] 2",
                build(Generator.GIVE, "target", "Steve", "count", "2", "item_data", "{a:1b}").preview());
        // A count of 2 repeats the summon line.
        assertEquals("/summon minecraft:pig ~ ~1 ~ {NoAI:1b}\n/summon minecraft:pig ~ ~1 ~ {NoAI:1b}",
                build(Generator.SUMMON, "position", "~ ~1 ~", "count", "2", "nbt", "{NoAI:1b}").preview());
        assertEquals("/tp @p 1 2 3 90 0", build(Generator.TP, "destination", "1 2 3", "rotation", "90 0").preview());
        assertEquals("/tp @p @r", build(Generator.TP, "destination", "@r").preview());
        assertEquals("/enchant @p minecraft:unbreaking 1", build(Generator.ENCHANT).preview());
        assertEquals("/effect give @p minecraft:speed infinite 0 false", build(Generator.EFFECT, "duration", "infinite").preview());
        // Numbers are normalized: 0.50 becomes 0.5, 1e2 becomes 100 and 0.250 becomes 0.25.
        assertEquals("/particle minecraft:dust{color:[1.0f,0.0f,0.0f],scale:1.0f} ~ ~ ~ 0.5 0 100 0.25 1 normal",
                build(Generator.PARTICLE, "particle", "dust{color:[1.0f,0.0f,0.0f],scale:1.0f}", "offset", "0.50 0 1e2", "speed", "0.250").preview());
        assertEquals("/tellraw @p {\"text\":\"Hello!\",\"color\":\"gold\"}", build(Generator.TELLRAW).preview());
        // The title is trimmed from " Hi " to "Hi", and the result holds three commands.
        assertEquals(List.of("/title @p times 10 70 20", "/title @p subtitle {\"text\":\"\"}", "/title @p title {\"text\":\"Hi\"}"),
                build(Generator.TITLE, "title", " Hi ").commands());
        assertEquals("/attribute @p minecraft:generic.max_health base set 20", build(Generator.ATTRIBUTE).preview());
        assertEquals("/attribute @p minecraft:generic.max_health get", build(Generator.ATTRIBUTE, "attribute_op", "get").preview());
        assertEquals("/data modify entity @s CustomName set value '\"Sample\"'", build(Generator.DATA).preview());
        assertEquals("/data get block 1 2 3 Items", build(Generator.DATA, "data_kind", "block", "data_target", "1 2 3", "path", "Items", "data_op", "get").preview());
        assertEquals("/setblock ~ ~ ~ minecraft:chest[facing=north]{Lock:\"k\"} keep",
                build(Generator.SETBLOCK, "block", "chest[facing=north]{Lock:\"k\"}", "set_mode", "keep").preview());
        // "#logs" gains the minecraft namespace.
        assertEquals("/fill ~ ~ ~ ~5 ~5 ~5 minecraft:stone replace #minecraft:logs", build(Generator.FILL, "filter", "#logs").preview());
        assertEquals("/time add 2d", build(Generator.TIME, "time_op", "add", "time_value", "2d").preview());
        assertEquals("/time query gametime", build(Generator.TIME, "time_op", "query", "time_value", "gametime").preview());
    }

    @Test
    void badInputBecomesTheResultsError() {
        // Each error is prefixed with the field or check that failed, such as "count:".
        error("target: expected player, UUID or selector", Generator.GIVE, "target", "@x");
        error("text: unbalanced brackets", Generator.GIVE, "target", "@a[tag=x}]");
        error("item: required", Generator.GIVE, "item", "  ");
        // An upper-case id is refused, and the error repeats the id as given.
        error("ID: Minecraft:Stone", Generator.GIVE, "item", "Minecraft:Stone");
        error("count: expected integer", Generator.GIVE, "count", "two");
        error("count: range 1..100", Generator.SUMMON, "count", "101");
        // An item with brackets cannot also take braced data.
        error("item data: use one component field", Generator.GIVE, "item", "stone[damage=1]", "item_data", "{a:1}");
        error("item data: expected [component=value] or {custom_data}", Generator.GIVE, "item_data", "damage=1");
        error("coordinates: invalid or mixed ^ and world coordinates", Generator.SUMMON, "position", "^ ~ ^");
        error("coordinates: expected 3", Generator.SETBLOCK, "position", "1 2");
        error("rotation: requires coordinate destination; use yaw pitch", Generator.TP, "destination", "@r", "rotation", "0 0");
        error("duration: range 0..1000000", Generator.EFFECT, "duration", "1000001");
        // Choices are case-sensitive, so "True" is refused.
        error("hide_particles: choose true, false", Generator.EFFECT, "hide_particles", "True");
        error("JSON: expected a text component", Generator.TELLRAW, "message", "42");
        error("offset: must be finite", Generator.PARTICLE, "offset", "0 NaN 0");
        error("value: out of range", Generator.ATTRIBUTE, "value", "Infinity");
        error("text: unclosed quote or bracket", Generator.DATA, "path", "Items[{id:\"x\"}");
        error("filter: only works with replace", Generator.FILL, "fill_mode", "hollow", "filter", "air");
        // A negative tick count is refused, and so is 100000d as too large.
        error("time_value: use non-negative ticks or d/s/t", Generator.TIME, "time_op", "add", "time_value", "-5");
        error("time_value: too large", Generator.TIME, "time_value", "100000d");
        error("time_value: choose daytime, gametime, day", Generator.TIME, "time_op", "query", "time_value", "noon");
        // These three checks assert only that the input fails, not the exact message.
        assertFalse(build(Generator.DATA, "value", "{unclosed").valid());
        assertFalse(build(Generator.SUMMON, "nbt", "{a:1").error().isEmpty());
        assertFalse(build(Generator.TIME, "time_op", "add", "time_value", "day").valid());
    }
}
