/*
 * Edits an NBT tree parsed from a string one node at a time, and returns the whole tree as a
 * string through `accept`. `crumbs` is the path from the root `value` to the current node.
 * `node()` follows that path and `replace()` writes at it. Every navigation step (row click, Up,
 * Delete) changes `crumbs`, clears `raw` and `error`, and reruns `init` to rebuild the widgets.
 * Structured mode picks an editor by node type, with helper buttons for registries, colours and
 * fixed choices. Advanced mode edits the current node as text. Edits change `value` in place, and
 * a non-empty `error` disables Apply.
 */
package dev.soltetra.ucg.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.soltetra.ucg.editor.DataEdits;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CollectionTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

/** Structured editor for any NBT/component structure. Advanced raw mode is always available. */
public final class TagValueScreen extends UcgBaseScreen {
    /**
     * `value` is the root of the tree being edited and is changed in place. `crumbs` holds one
     * compound key or decimal list index per step, root first.
     */
    private final Screen parent; private final Consumer<String> accept; private final String context; private final boolean removable; private Tag value; private final Deque<String> crumbs = new ArrayDeque<>();
    /**
     * A non-empty `error` disables Apply and replaces the tree preview in `render`. `raw` is the
     * text of the advanced-mode box.
     */
    private String error = ""; private boolean advanced; private String raw = ""; private Button apply;

    /**
     * Delegates with `removable` false, so Delete is disabled at the root.
     */
    public TagValueScreen(Screen parent, Component title, String initial, String context, Consumer<String> accept) { this(parent, title, initial, context, accept, false); }
    /**
     * If `DataEdits.parse` rejects the initial text, the text is kept as a string tag and the
     * screen opens in advanced mode showing that text and the parse message, so it can be
     * corrected.
     */
    public TagValueScreen(Screen parent, Component title, String initial, String context, Consumer<String> accept, boolean removable) { super(title); this.parent = parent; this.context = context; this.accept = accept; this.removable = removable; try { value = DataEdits.parse(initial); } catch (RuntimeException e) { value = StringTag.valueOf(initial); advanced = true; raw = initial; error = e.getMessage(); } }

    /**
     * Follows each crumb through a compound key or a list index. For example, crumbs
     * ["AttributeModifiers", "0"] give `value.get("AttributeModifiers").get(0)`.
     */
    private Tag node() { Tag n = value; for (String c : crumbs) n = n instanceof CompoundTag t ? t.get(c) : ((CollectionTag<?>) n).get(Integer.parseInt(c)); return n; }
    /**
     * Pops the last crumb to reach the parent, then pushes it back so the current position is
     * unchanged. The new tag is then stored under that key or index. At the root the whole `value`
     * is swapped.
     */
    private void replace(Tag tag) { if (crumbs.isEmpty()) { value = tag; return; } String last = crumbs.removeLast(); Tag p = node(); crumbs.addLast(last); if (p instanceof CompoundTag t) t.put(last, tag); else ((CollectionTag<Tag>) p).setTag(Integer.parseInt(last), tag); }

    /**
     * Strips any namespace and tries the key "ucg.property.<key>". An untranslated key returns
     * itself, so the code falls back to spaced text: "minecraft:max_stack_size" becomes "max stack
     * size" and "CustomName" becomes "Custom Name".
     */
    private static String human(String key) { String plain = key.contains(":") ? key.substring(key.indexOf(':') + 1) : key; String translation = "ucg.property." + plain; Component c = Component.translatable(translation); return c.getString().equals(translation) ? plain.replace('_', ' ').replaceAll("([a-z])([A-Z])", "$1 $2") : c.getString(); }
    /**
     * Returns the registry kind for the Find button, or "" for none, from the key plus the
     * lower-cased context and path. Check order matters. For "id", effect contexts win over the
     * item list, then entity words, then any "item". So context "minecraft:container" gives
     * "item".
     */
    private String lookup(String key) {
        String c = (context + " " + String.join(" ", crumbs)).toLowerCase(Locale.ROOT);
        if ((key.equals("type") || key.equals("Name") || key.equals("id")) && c.contains("attribute")) return "attribute";
        if (key.equals("potion")) return "potion";
        if (key.equals("blocks")) return "block";
        if (key.equals("id")) {
            if (c.contains("effect")) return "effect";
            if (c.contains("handitems") || c.contains("armoritems") || c.contains("container") || c.contains("bundle") || c.contains("projectile") || c.contains("offers")) return "item";
            if (c.contains("passenger") || c.contains("entity_data") || c.contains("spawn") || c.contains("bees")) return "entity";
            if (c.contains("item")) return "item";
        }
        return "";
    }

    /**
     * Values cycled by the choose button. A context ending in "rarity" overrides the key for every
     * node.
     */
    private List<String> choices(String key) {
        if (context.endsWith("rarity")) return List.of("common", "uncommon", "rare", "epic");
        return switch (key) {
            case "operation" -> List.of("add_value", "add_multiplied_base", "add_multiplied_total");
            case "slot" -> List.of("any", "mainhand", "offhand", "hand", "feet", "legs", "chest", "head", "armor", "body");
            case "shape" -> List.of("small_ball", "large_ball", "star", "creeper", "burst");
            case "billboard" -> List.of("fixed", "vertical", "horizontal", "center");
            case "color", "base_color" -> List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
            default -> List.of();
        };
    }

    @Override protected void init() {
        // `init` runs again after every navigation, so all widgets are cleared first. At the root
        // the key is the context after its first colon; with no colon, `indexOf` gives -1 and the
        // whole context is used.
        clearWidgets(); Tag n = node(); String key = crumbs.isEmpty() ? context.substring(context.indexOf(':') + 1) : crumbs.getLast(); int x = 16, w = width - 32;
        // Up exists only below the root. It is why `render` shifts the breadcrumb right when
        // crumbs are present.
        if (!crumbs.isEmpty()) addRenderableWidget(Button.builder(Ui.tr("up"), b -> { crumbs.removeLast(); error = ""; raw = ""; init(); }).bounds(x, 35, 64, 20).build());
        // Entering advanced mode reseeds `raw` from the current node. Leaving it loses nothing,
        // because valid text was already written into `value` while typing.
        addRenderableWidget(Button.builder(Ui.tr(advanced ? "structured" : "advanced"), b -> { advanced = !advanced; if (advanced) raw = node().toString(); error = ""; init(); }).bounds(width - 110, 35, 94, 20).build());
        if (advanced) {
            // A non-empty raw is kept so typed text survives a resize. Entering a child, Up and
            // Delete clear raw, so it is reseeded from the new node.
            EditBox edit = addRenderableWidget(new EditBox(font, x, 78, w, 20, Ui.tr("advanced"))); edit.setMaxLength(32_700); if (raw.isEmpty()) raw = n.toString(); edit.setValue(raw);
            // Each keystroke stores the text. If it parses, it replaces the current node at once.
            // If it does not, `value` keeps the last valid node and the message disables Apply.
            edit.setResponder(v -> { raw = v; try { replace(DataEdits.parse(v)); error = ""; } catch (RuntimeException e) { error = e.getMessage(); } updateApply(); }); setInitialFocus(edit);
        } else if (n instanceof CompoundTag || n instanceof CollectionTag) {
            // Compound keys are sorted through a `TreeSet`; collections use the indices "0" to
            // size−1.
            List<String> keys = new ArrayList<>(); if (n instanceof CompoundTag t) keys.addAll(new TreeSet<>(t.getAllKeys())); else for (int i = 0; i < ((CollectionTag<?>) n).size(); i++) keys.add("" + i);
            VirtualList<String> list = addRenderableWidget(new VirtualList<>(x, 66, w, Math.max(30, height - 170), 31, title, k -> { crumbs.addLast(k); error = ""; raw = ""; init(); }) {
                // Compound rows show the readable key; list rows show a 1-based number, so index 0
                // is entry 1. String values show their contents and other tags show SNBT.
                @Override protected void renderRow(GuiGraphics g, String k, int px, int py, int rw, boolean hovered, boolean selected) { Tag v = n instanceof CompoundTag t ? t.get(k) : ((CollectionTag<?>) n).get(Integer.parseInt(k)); Ui.text(g, n instanceof CompoundTag ? human(k) : Ui.tr("entry_number", Integer.parseInt(k) + 1).getString(), px, py, rw, Ui.GOLD); Ui.text(g, v instanceof StringTag t ? t.getAsString() : v.toString(), px, py + 12, rw, Ui.TEXT); }
            });
            list.setRows(keys); addRenderableWidget(Button.builder(Ui.tr("add_entry"), b -> addEntry()).bounds(x, height - 97, w, 20).build());
        } else if (n instanceof ByteTag t && (t.getAsByte() == 0 || t.getAsByte() == 1)) {
            // Bytes 0 and 1 act as an on/off toggle. The handler rereads `node()` instead of using
            // `t`, because `replace` puts a new `ByteTag` in the tree and `t` would be stale after
            // the first press.
            addRenderableWidget(Button.builder(Ui.tr(t.getAsByte() == 1 ? "on" : "off"), b -> { boolean on = ((ByteTag) node()).getAsByte() == 0; replace(ByteTag.valueOf(on)); b.setMessage(Ui.tr(on ? "on" : "off")); }).bounds(x, 82, w, 20).build());
        } else {
            String text = n instanceof StringTag t ? t.getAsString() : n instanceof NumericTag t ? t.getAsNumber().toString() : n.toString();
            // A string starting with `{` or `"` is tried as JSON text. An object with "text" edits
            // only that field, so {"text":"Hi","color":"red"} shows "Hi". A JSON primitive edits
            // its string, and a parse failure treats it as a plain string.
            boolean json = n instanceof StringTag && (text.startsWith("{") || text.startsWith("\""));
            String jsonTemplate = text;
            if (json) try { JsonElement j = JsonParser.parseString(text); text = j.isJsonObject() && j.getAsJsonObject().has("text") ? j.getAsJsonObject().get("text").getAsString() : j.isJsonPrimitive() ? j.getAsString() : text; } catch (RuntimeException ignored) { json = false; }
            boolean jsonText = json;
            EditBox edit = addRenderableWidget(new EditBox(font, x, 82, w, 20, Component.literal(human(key)))); edit.setMaxLength(30_000); edit.setValue(text);
            // For JSON text, the original template is reparsed on each keystroke and only "text"
            // is set, so fields such as "color" survive. A primitive template becomes an object
            // holding just "text". Non-string nodes go through `number`. Any failure shows the
            // invalid-number message.
            edit.setResponder(v -> { try { if (n instanceof StringTag) { if (jsonText) { JsonElement obj = JsonParser.parseString(jsonTemplate); JsonObject o = obj.isJsonObject() ? obj.getAsJsonObject() : new JsonObject(); o.addProperty("text", v); replace(StringTag.valueOf(o.toString())); } else replace(StringTag.valueOf(v)); } else replace(number(n, v)); error = ""; } catch (RuntimeException e) { error = Ui.tr("invalid_number").getString(); } updateApply(); });
            // At most one helper button is added, in this priority: registry browser, integer
            // colour, JSON text colour, fixed choices.
            setInitialFocus(edit); String registry = lookup(key);
            // The picked id is written as a string tag into the current node. The browser then
            // reopens this screen, whose `init` shows the new value.
            if (!registry.isEmpty()) addRenderableWidget(Button.builder(Ui.tr("find"), b -> minecraft.setScreen(new RegistryBrowserScreen(this, registry, id -> replace(StringTag.valueOf(id))))).bounds(x, 110, w, 20).build());
            else if (key.equals("rgb") || context.endsWith("map_color") || crumbs.contains("colors")) addRenderableWidget(Button.builder(Ui.tr("color"), b -> minecraft.setScreen(new ColorScreen(this, "", String.format("#%06X", ((NumericTag) node()).getAsInt() & 0xFFFFFF), p -> replace(IntTag.valueOf(Integer.parseInt(p.hex().substring(1), 16)))))).bounds(x, 110, w, 20).build());
            else if (jsonText) addRenderableWidget(Button.builder(Ui.tr("color"), b -> minecraft.setScreen(new ColorScreen(this, edit.getValue(), "#FFAA00", p -> replace(StringTag.valueOf(ColorScreen.json(p)))))).bounds(x, 110, w, 20).build());
            else if (!choices(key).isEmpty()) addRenderableWidget(Button.builder(Ui.tr("choose_value"), b -> { var values = choices(key); edit.setValue(values.get((values.indexOf(node().getAsString()) + 1) % values.size())); }).bounds(x, 110, w, 20).build());
        }
        // Splits the width into three equal buttons with two 6-pixel gaps.
        int bw = (w - 12) / 3;
        // At the root, Delete passes null to `accept` and leaves. Below the root, it removes the
        // current child from its parent and moves up to that parent. It is enabled below the root,
        // or at the root only when `removable`.
        addRenderableWidget(Button.builder(Ui.tr("delete"), b -> { if (crumbs.isEmpty()) { accept.accept(null); minecraft.setScreen(parent); } else { String last = crumbs.removeLast(); Tag p = node(); if (p instanceof CompoundTag t) t.remove(last); else ((List<Tag>) p).remove(Integer.parseInt(last)); error = ""; raw = ""; init(); } }).bounds(x, height - 29, bw, 20).build()).active = !crumbs.isEmpty() || removable;
        // Sends the SNBT of the whole tree, not just the current node, and only while there is no
        // error.
        apply = addRenderableWidget(Button.builder(Ui.tr(removable ? "apply" : "add_property"), b -> { if (error.isEmpty()) { accept.accept(value.toString()); minecraft.setScreen(parent); } }).bounds(x + bw + 6, height - 29, bw, 20).build());
        addRenderableWidget(Button.builder(Ui.tr("cancel"), b -> onClose()).bounds(x + 2 * (bw + 6), height - 29, bw, 20).build()); updateApply();
    }

    /**
     * Parses the text as the same numeric type as the original tag. Out-of-range input such as
     * "300" for a byte throws. NaN and infinite floats or doubles are rejected. Other tag types go
     * through `DataEdits.parse`.
     */
    private static Tag number(Tag original, String s) {
        return switch (original.getId()) { case Tag.TAG_BYTE -> ByteTag.valueOf(Byte.parseByte(s)); case Tag.TAG_SHORT -> ShortTag.valueOf(Short.parseShort(s)); case Tag.TAG_INT -> IntTag.valueOf(Integer.parseInt(s)); case Tag.TAG_LONG -> LongTag.valueOf(Long.parseLong(s)); case Tag.TAG_FLOAT -> { float f = Float.parseFloat(s); if (!Float.isFinite(f)) throw new IllegalArgumentException(); yield FloatTag.valueOf(f); } case Tag.TAG_DOUBLE -> { double d = Double.parseDouble(s); if (!Double.isFinite(d)) throw new IllegalArgumentException(); yield DoubleTag.valueOf(d); } default -> DataEdits.parse(s); };
    }

    private void addEntry() {
        Tag n = node();
        // Appends a copy of the last element. An empty collection gets a zero of the array's
        // element type, or an empty string for other lists.
        if (n instanceof CollectionTag<?> list) { Tag o = list.isEmpty() ? (n instanceof IntArrayTag ? IntTag.valueOf(0) : n instanceof LongArrayTag ? LongTag.valueOf(0) : n instanceof ByteArrayTag ? ByteTag.valueOf((byte) 0) : StringTag.valueOf("")) : list.get(list.size() - 1).copy(); list.addTag(list.size(), o); init(); }
        else if (n instanceof CompoundTag tag) {
            // Under an enchantments "levels" compound, the picked enchantment is added at level 1.
            // Otherwise a typed key is added with an empty string, but only if it is not already
            // present.
            if (context.contains("enchantments") && !crumbs.isEmpty() && crumbs.getLast().equals("levels")) minecraft.setScreen(new RegistryBrowserScreen(this, "enchantment", id -> tag.putInt(id, 1)));
            else minecraft.setScreen(new TextInputScreen(this, Ui.tr("property_id"), "value", 256, key -> { if (!tag.contains(key)) tag.putString(key, ""); }));
        }
    }

    /**
     * `apply` is null until `init` has created it.
     */
    private void updateApply() { if (apply != null) apply.active = error.isEmpty(); }
    @Override public void onClose() { minecraft.setScreen(parent); }
    /**
     * Only the first two wrapped lines of the whole tree's SNBT, or of the error in red, fit in
     * the bottom panel.
     */
    @Override public void render(GuiGraphics g, int mx, int my, float dt) { Ui.background(g, width, height); Ui.text(g, title.getString(), 16, 14, width - 32, Ui.GOLD); Ui.text(g, crumbs.isEmpty() ? context : String.join(" › ", crumbs), crumbs.isEmpty() ? 16 : 86, 41, width - (crumbs.isEmpty() ? 136 : 206), Ui.MUTED); if (!advanced && !(node() instanceof CompoundTag) && !(node() instanceof CollectionTag)) Ui.text(g, human(crumbs.isEmpty() ? context : crumbs.getLast()), 16, 68, width - 32, Ui.MUTED); g.fill(16, height - 69, width - 16, height - 36, 0xFF111317); var lines = font.split(Component.literal(error.isEmpty() ? value.toString() : error), width - 42); for (int i = 0; i < Math.min(2, lines.size()); i++) g.drawString(font, lines.get(i), 20, height - 62 + i * 11, error.isEmpty() ? Ui.TEXT : 0xFFFF7777, false); super.render(g, mx, my, dt); }
}
