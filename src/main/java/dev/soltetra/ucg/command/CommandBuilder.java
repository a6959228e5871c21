/*
 * Turns a generator kind and a map of string field values into one or more slash-command lines, or
 * into an error message. build switches on the kind, and each case reads fields through get and
 * req and passes them to small validators that either return a normalized string or throw an
 * IllegalArgumentException made by bad. build catches these, along with stack overflows, and turns
 * them into a Result whose error holds the message, so callers get a Result instead of an
 * exception. A Result keeps the commands in order, and preview joins them with newlines.
 */
package dev.soltetra.ucg.command;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommandBuilder {
    private CommandBuilder() {}
    /**
     * A successful build has an empty error, and valid also requires at least one command.
     */
    public record Result(List<String> commands, String error) {
        public boolean valid() { return error.isEmpty() && !commands.isEmpty(); }
        public String preview() { return String.join("\n", commands); }
    }

    public static Result build(Generator kind, Map<String, String> v) {
        try {
            // The target is read only when the map holds a target key, but if that key is present
            // and blank, req throws.
            List<String> out = new ArrayList<>(); String t = v.containsKey("target") ? target(req(v, "target")) : "";
            switch (kind) {
                case GIVE -> out.add("/give " + t + " " + item(req(v, "item"), get(v, "item_data")) + " " + integer(v, "count", 1, Integer.MAX_VALUE));
                // The same command string is repeated n times, with n from 1 to 100, so a count of
                // 3 yields three identical lines.
                case SUMMON -> { var nbt = compound(get(v, "nbt")); var c = "/summon " + id(req(v, "entity")) + " " + position(req(v, "position"), 3) + (nbt.isEmpty() ? "" : " " + nbt); int n = integer(v, "count", 1, 100); for (int i=0;i<n;i++) out.add(c); }
                // The destination counts as coordinates when it doesn't start with @ and splits
                // into exactly three tokens: "10 64 -5" goes through position, while "Steve" goes
                // through target. Rotation is accepted only with a coordinate destination, must
                // contain no ^, and has to be two tokens.
                case TP -> { var d = req(v, "destination"); var r = get(v, "rotation"); boolean coords = !d.startsWith("@") && d.split("\\s+").length == 3; d = coords ? position(d, 3) : target(d); if (!r.isEmpty() && (!coords || r.contains("^"))) throw bad("rotation", "requires coordinate destination; use yaw pitch"); out.add("/tp "+t+" "+d+(r.isEmpty()?"":" "+position(r,2))); }
                case ENCHANT -> out.add("/enchant " + t + " " + id(req(v, "enchantment")) + " " + integer(v, "level", 0, Integer.MAX_VALUE));
                // The literal "infinite" passes through unchanged; any other duration is re-read
                // as an integer from 0 to 1,000,000.
                case EFFECT -> { var d = req(v, "duration"); if (!d.equals("infinite")) d = integer(v, "duration", 0, 1_000_000) + ""; out.add("/effect give " + t + " " + id(req(v, "effect")) + " " + d + " " + integer(v, "amplifier", 0, 255) + " " + option(v, "hide_particles", "true", "false")); }
                // A '{' splits the particle into an ID and an SNBT suffix: "name{a:1}" becomes
                // "minecraft:name" plus "{a:1}", and the suffix is parsed by compound.
                case PARTICLE -> { var p=req(v,"particle"); int i=p.indexOf('{'); p = i<0 ? id(p) : id(p.substring(0,i)) + compound(p.substring(i)); out.add("/particle " + p + " " + position(req(v, "position"), 3) + " " + vector(req(v, "offset")) + " " + number(v, "speed", 0, Double.MAX_VALUE) + " " + integer(v, "count", 0, 1_000_000) + " " + option(v, "particle_mode", "normal", "force")); }
                case TELLRAW -> out.add("/tellraw " + t + " " + json(req(v, "message")));
                // Three lines are added in a fixed order: times, then subtitle, then title. The
                // subtitle line is always added, so an empty subtitle becomes {"text":""} through
                // text.
                case TITLE -> { out.add("/title "+t+" times "+integer(v,"fade_in",0,Integer.MAX_VALUE)+" "+integer(v,"stay",0,Integer.MAX_VALUE)+" "+integer(v,"fade_out",0,Integer.MAX_VALUE)); out.add("/title "+t+" subtitle "+text(get(v,"subtitle"))); out.add("/title "+t+" title "+text(req(v,"title"))); }
                // A value is appended only for "base set".
                case ATTRIBUTE -> { var op=option(v,"attribute_op","base set","base get","get"); out.add("/attribute "+t+" "+id(req(v,"attribute"))+" "+op+(op.equals("base set")?" "+number(v,"value",-Double.MAX_VALUE,Double.MAX_VALUE):"")); }
                // the value is checked as SNBT by wrapping it in a throwaway compound
                case DATA -> { var k = option(v, "data_kind", "entity", "block", "storage"); var d = req(v, "data_target"); var p = req(v, "path"); var op = option(v, "data_op", "set", "merge", "append", "prepend", "remove", "get"); d = switch (k) { case "entity" -> target(d); case "block" -> position(d, 3); default -> id(d); }; balanced(p); var prefix = k + " " + d + " " + p; if (op.equals("get") || op.equals("remove")) out.add("/data " + op + " " + prefix); else { var value = req(v, "value"); compound("{ucg:" + value + "}"); out.add("/data modify " + prefix + " " + op + " value " + value); } }
                case SETBLOCK -> out.add("/setblock " + position(req(v, "position"), 3) + " " + block(req(v, "block"), false) + " " + option(v, "set_mode", "replace", "destroy", "keep"));
                // A filter is allowed only in replace mode and is parsed as a block that may start
                // with a # tag.
                case FILL -> { var mode = option(v, "fill_mode", "replace", "destroy", "keep", "hollow", "outline"); var filter = get(v, "filter"); if (!filter.isEmpty() && !mode.equals("replace")) throw bad("filter", "only works with replace"); out.add("/fill " + position(req(v, "from"), 3) + " " + position(req(v, "to"), 3) + " " + block(req(v, "block"), false) + " " + mode + (filter.isEmpty() ? "" : " " + block(filter, true))); }
                // For query, time_value must be one of three words; for set, the four named times
                // pass as words. Any other value must be a non-negative number with an optional d,
                // s or t suffix, and it is scaled to ticks only for the bound check: "2d" gives 2
                // × 24000 = 48000, which is below Integer.MAX_VALUE, and the text is still output
                // as typed.
                case TIME -> { var op = option(v, "time_op", "set", "add", "query"); var value = req(v, "time_value"); if (op.equals("query")) value = option(v,"time_value","daytime","gametime","day"); else if (!op.equals("set") || !Set.of("day","night","noon","midnight").contains(value)) { if (!value.matches("(?:\\d+(?:\\.\\d+)?|\\.\\d+)[dst]?")) throw bad("time_value","use non-negative ticks or d/s/t"); double n=Double.parseDouble(value.replaceAll("[dst]$","")); double factor=value.endsWith("d")?24000:value.endsWith("s")?20:1; if(!Double.isFinite(n)||n*factor>Integer.MAX_VALUE)throw bad("time_value","too large"); } out.add("/time " + op + " " + value); }
            }
            // Every finished line is checked against the 32767-character limit and for line
            // breaks.
            for (var c : out) if (c.length() > 32767 || c.contains("\n") || c.contains("\r")) throw bad("command", "too long or contains line breaks");
            return new Result(List.copyOf(out), "");
        } catch (Exception | StackOverflowError e) { return new Result(List.of(), e.getMessage() == null ? "Invalid input" : e.getMessage()); }
    }

    /**
     * Leading whitespace is ignored only when detecting JSON. Plain text wraps the unstripped
     * input as {"text": s}, and Gson escapes any quotes in it.
     */
    public static String text(String s) { var t=s.strip(); if(t.startsWith("{")||t.startsWith("[")||t.startsWith("\"")) return json(t); var o=new com.google.gson.JsonObject(); o.addProperty("text", s); return o.toString(); }
    /**
     * Re-serializing with Gson normalizes whitespace. Strings, objects and arrays are accepted,
     * while null, numbers and booleans are rejected.
     */
    public static String json(String s) { var j = com.google.gson.JsonParser.parseString(s); if (j.isJsonNull() || (j.isJsonPrimitive() && !j.getAsJsonPrimitive().isString())) throw bad("JSON", "expected a text component"); return j.toString(); }
    /**
     * An empty input passes; otherwise the text is parsed by TagParser and returned unchanged if
     * it parses, and a parse failure's message is reported under SNBT.
     */
    public static String compound(String s) { if (s.isEmpty()) return s; try { net.minecraft.nbt.TagParser.parseTag(s); return s; } catch (Exception e) { throw bad("SNBT", e.getMessage()); } }

    /**
     * Components come from either the bracket suffix or item_data, never both. Data starting with
     * '{' becomes a custom_data component, so "{a:1}" yields "[minecraft:custom_data={a:1}]"; any
     * other data must be bracketed and balanced.
     */
    public static String item(String s, String data) { int i=s.indexOf('['); String base=i<0?id(s):id(s.substring(0,i)); String patch=i<0?"":s.substring(i); if(!patch.isEmpty()&&!data.isBlank()) throw bad("item data","use one component field"); if(!data.isBlank()) patch=data.startsWith("{")?"[minecraft:custom_data="+compound(data)+"]":data; if(!patch.isEmpty()){ if(!patch.startsWith("[")||!patch.endsWith("]"))throw bad("item data","expected [component=value] or {custom_data}"); balanced(patch);} return base+patch; }
    public static String target(String s) { if (s.matches("[A-Za-z0-9_]{1,16}") || s.matches("[0-9a-fA-F]{8}(?:-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")) return s; if(!s.matches("@[paresn](?:\\[.*])?"))throw bad("target","expected player, UUID or selector"); balanced(s); return s; }
    /**
     * Adds the minecraft namespace when there is no colon, so "stone" becomes "minecraft:stone".
     */
    private static String id(String s) { if(!s.matches("(?:[a-z0-9_.-]+:)?[a-z0-9_./-]+"))throw bad("ID",s); return s.contains(":")?s:"minecraft:"+s; }
    /**
     * The input is cut at the earliest '[' or '{'. Only the base is validated as an ID, with #
     * allowed only when tag is true, and the suffix is checked only for balance.
     */
    private static String block(String s, boolean tag) { int cut=s.length(); for(char c:new char[]{'[','{'}){int i=s.indexOf(c); if(i>=0) cut=Math.min(cut,i);} String base=s.substring(0,cut), suffix=s.substring(cut); base=tag&&base.startsWith("#")?"#"+id(base.substring(1)):id(base); balanced(suffix); return base+suffix; }
    /**
     * The token count must equal n, and either every token starts with ^ or none does: "~ ~1 ~"
     * passes, while "^ ~ ^" is rejected.
     */
    private static String position(String s,int n){String[] p=s.split("\\s+"); if(p.length!=n)throw bad("coordinates","expected "+n); boolean local=p[0].startsWith("^"); for(String v:p) if(v.startsWith("^")!=local||!v.matches("[~^]?(?:-?(?:\\d+(?:\\.\\d*)?|\\.\\d+))?")||v.isEmpty()) throw bad("coordinates","invalid or mixed ^ and world coordinates"); return String.join(" ",p);}
    /**
     * Finite numbers are rewritten in plain decimal, so "1.50" becomes "1.5" and "1e2" becomes
     * "100". Text that won't parse throws a NumberFormatException, which build catches.
     */
    private static String vector(String s){String[] p=s.split("\\s+"); if(p.length!=3)throw bad("offset","expected 3 numbers"); for(int i=0;i<3;i++){if(!Double.isFinite(Double.parseDouble(p[i])))throw bad("offset","must be finite"); p[i]=new java.math.BigDecimal(p[i]).stripTrailingZeros().toPlainString();} return String.join(" ",p);}
    /**
     * Brackets and braces are matched on a stack, and anything inside single or double quotes is
     * skipped, where a backslash escapes the next character. Line breaks are rejected even inside
     * quotes.
     */
    public static void balanced(String s){Deque<Character>st=new ArrayDeque<>();char q=0;boolean esc=false;for(char c:s.toCharArray()){if(c=='\n'||c=='\r')throw bad("text","escape line breaks"); if(esc){esc=false;continue;} if(q!=0){if(c=='\\')esc=true;else if(c==q)q=0;continue;} if(c=='\''||c=='"'){q=c;continue;} if(c=='['||c=='{')st.push(c); if(c==']'||c=='}') if(st.isEmpty()||st.pop()!=(c==']'?'[':'{'))throw bad("text","unbalanced brackets");} if(q!=0||!st.isEmpty())throw bad("text","unclosed quote or bracket");}
    /**
     * get strips the value and defaults it to an empty string, and req treats a blank value as
     * missing.
     */
    private static String get(Map<String,String>v,String k){return v.getOrDefault(k,"").strip();} private static String req(Map<String,String>v,String k){var s=get(v,k);if(s.isEmpty())throw bad(k,"required");return s;}
    /**
     * The range is inclusive at both ends.
     */
    private static int integer(Map<String,String>v,String k,int min,int max){int n;try{n=Integer.parseInt(req(v,k));}catch(NumberFormatException e){throw bad(k,"expected integer");} if(n<min||n>max)throw bad(k,"range "+min+".."+max);return n;}
    /**
     * The range is checked on the double, but the output is taken from the original text, so
     * "2.50" becomes "2.5".
     */
    private static String number(Map<String,String>v,String k,double min,double max){var s=req(v,k);double n=Double.parseDouble(s);if(!Double.isFinite(n)||n<min||n>max)throw bad(k,"out of range");return new java.math.BigDecimal(s).stripTrailingZeros().toPlainString();}
    /**
     * Matching is exact and case-sensitive, after stripping.
     */
    private static String option(Map<String,String>v,String k,String... o){var s=req(v,k);if(!java.util.List.of(o).contains(s))throw bad(k,"choose "+String.join(", ",o));return s;}
    /**
     * Messages take the form "key: reason" and become Result.error.
     */
    private static IllegalArgumentException bad(String k,String r){return new IllegalArgumentException(k+": "+r);}
}
