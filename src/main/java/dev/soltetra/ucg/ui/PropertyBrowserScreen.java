/*
 * Lets the player browse a property catalog for the current generator and build a draft string.
 * For GIVE the draft holds item components, for SUMMON NBT, and for DATA a single value at a path.
 * Clicking a row opens a value editor, and its result is merged into the draft through DataEdits.
 * The filter and the row marks both call current() to see whether a property is already set in the
 * draft. validate() parses the draft after each change and turns the Apply button on or off. Apply
 * writes the draft and its related keys back into the caller's map before returning.
 */
package dev.soltetra.ucg.ui;

import com.mojang.brigadier.StringReader;

import dev.soltetra.ucg.command.CommandBuilder;
import dev.soltetra.ucg.command.Generator;
import dev.soltetra.ucg.editor.DataEdits;
import dev.soltetra.ucg.editor.PropertyCatalog;
import dev.soltetra.ucg.search.FuzzySearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class PropertyBrowserScreen extends UcgBaseScreen {
    private final Screen parent;
    private final Generator generator;
    /**
     * The caller's map, which is modified directly when Apply is pressed.
     */
    private final Map<String, String> target;
    private final List<PropertyCatalog.Entry> entries;
    private String draft;
    private String query = "";
    private String path;
    private String error = "";
    private VirtualList<PropertyCatalog.Entry> list;
    private boolean selectedOnly;
    private Button apply;
    private String itemBase;

    public PropertyBrowserScreen(Screen parent, Generator generator, Map<String, String> values) {
        super(Ui.tr(generator == Generator.GIVE ? "properties_item" : "properties_nbt"));
        this.parent = parent;
        this.generator = generator;
        this.target = values;
        // Picks the key that this generator's draft lives under; Apply writes back to the same
        // key.
        this.draft = values.getOrDefault(generator == Generator.GIVE ? "item_data" : generator == Generator.SUMMON ? "nbt" : "value", "");
        this.itemBase = values.getOrDefault("item", "minecraft:stone");
        // An item id with inline components is split in two, so
        // "minecraft:diamond_sword[damage=5]" gives the base "minecraft:diamond_sword" and the
        // draft "[damage=5]".
        if (generator == Generator.GIVE && draft.isBlank() && itemBase.contains("[")) {
            int cut = itemBase.indexOf('[');
            draft = itemBase.substring(cut);
            itemBase = itemBase.substring(0, cut);
        }
        this.path = values.getOrDefault("path", "CustomName");
        this.entries = new ArrayList<>(PropertyCatalog.load(generator, values));
    }

    private boolean russian() {
        return minecraft.options.languageCode.startsWith("ru");
    }

    private String label(PropertyCatalog.Entry e) {
        return russian() ? e.russian() : e.english();
    }

    private String help(PropertyCatalog.Entry e) {
        return russian() ? e.helpRu() : e.helpEn();
    }

    /**
     * Returns the property's current text, or null if it is absent. A draft that fails to parse
     * also gives null. For DATA only the current path has a value, and a blank draft is absent.
     */
    private String current(String key) {
        try {
            if (generator == Generator.GIVE)
                return DataEdits.components(draft).get(key);
            if (generator == Generator.DATA)
                return key.equals(path) && !draft.isBlank() ? draft : null;
            if (draft.isBlank())
                return null;
            // A draft whose root is not a compound throws ClassCastException, which is caught
            // below and also counts as absent.
            Tag value = ((CompoundTag) DataEdits.parse(draft)).get(key);
            return value == null ? null : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void init() {
        EditBox search = addRenderableWidget(
                new EditBox(font, 14, 35, width - 130, 20, Ui.tr("finder_search")));
        search.setMaxLength(160);
        search.setValue(query);
        search.setHint(Ui.tr("finder_search"));
        // The button label is set from selectedOnly when built, so the toggle keeps its state when
        // init runs again.
        addRenderableWidget(Button.builder(Ui.tr(selectedOnly ? "show_selected" : "show_all"), b -> {
            selectedOnly = !selectedOnly;
            b.setMessage(Ui.tr(selectedOnly ? "show_selected" : "show_all"));
            filter();
        }).bounds(width - 110, 35, 96, 20).build());
        int footer = height - 92;
        list = addRenderableWidget(new VirtualList<PropertyCatalog.Entry>(14, 62, width - 28, Math.max(32, footer - 67), 38, title, this::edit) {
            @Override
            protected void renderRow(GuiGraphics g, PropertyCatalog.Entry e, int x, int y, int w, boolean h, boolean s) {
                // current() parses the draft again for every visible row in every frame.
                boolean exists = current(e.id()) != null;
                Ui.text(g, (exists ? "✓ " : "+ ") + label(e), x, y, w, exists ? Ui.GOLD : Ui.TEXT);
                Ui.text(g, e.id(), x, y + 11, w, Ui.MUTED);
                Ui.text(g, help(e), x, y + 22, w, 0xFF9399A2);
            }
        });
        search.setResponder(q -> {
            query = q;
            filter();
        });
        int bw = (width - 40) / 4;
        // The new entry gets an empty string literal as its sample, and its id becomes the query,
        // so the filter shows it once this screen is opened again.
        addRenderableWidget(Button.builder(Ui.tr("custom_property"), b ->
                minecraft.setScreen(new TextInputScreen(this, Ui.tr("property_id"),
                        generator == Generator.GIVE ? "minecraft:custom_data" : "CustomName", 256, k -> {
                    entries.add(PropertyCatalog.generic(k, "\"\""));
                    query = k;
                })))
                .bounds(14, height - 29, bw, 20)
                .build());
        // The button is disabled for GIVE. That is why the GIVE branch of the initial text never
        // gets used from here, and a blank draft opens as "{}".
        addRenderableWidget(Button.builder(Ui.tr("advanced"), b ->
                        minecraft.setScreen(new TagValueScreen(this, Ui.tr("advanced"),
                                draft.isBlank() ? "{}" : generator == Generator.GIVE ? "{}" : draft, "", v -> {
                            draft = v;
                            validate();
                        })))
                .bounds(18 + bw, height - 29, bw, 20)
                .build()).active = generator != Generator.GIVE;
        apply = addRenderableWidget(Button.builder(Ui.tr("apply"), b -> {
                    validate();
                    if (!error.isEmpty())
                        return;
                    // Apply can only get this far with an empty error, so the value written back
                    // is one that has just been parsed.
                    target.put(generator == Generator.GIVE ? "item_data" : generator == Generator.SUMMON ? "nbt" : "value", draft);
                    if (generator == Generator.GIVE)
                        target.put("item", itemBase);
                    if (generator == Generator.DATA) {
                        target.put("path", path);
                        // For DATA the target gets the path of the last edited property and the
                        // operation "set".
                        target.put("data_op", "set");
                    }
                    minecraft.setScreen(parent);
                })
                .bounds(22 + bw * 2, height - 29, bw, 20)
                .build());
        addRenderableWidget(Button.builder(Ui.tr("cancel"), b -> onClose())
                .bounds(26 + bw * 3, height - 29, bw, 20)
                .build());
        filter();
        validate();
        setInitialFocus(search);
    }

    private void edit(PropertyCatalog.Entry e) {
        String old = current(e.id());
        minecraft.setScreen(new TagValueScreen(this, Component.literal(label(e)),
                old == null ? e.sample() : old, e.id(), v -> {
            try {
                if (generator == Generator.GIVE)
                    draft = DataEdits.component(draft, e.id(), v);
                else if (generator == Generator.SUMMON)
                    draft = DataEdits.nbt(draft, e.id(), v);
                else {
                    // For DATA a null result changes nothing, and the previous path and value
                    // stay.
                    if (v == null)
                        return;
                    path = e.id();
                    draft = v;
                }
                validate();
            } catch (RuntimeException ex) {
                // A failed merge leaves the draft unchanged and shows the exception message in the
                // preview box.
                error = ex.getMessage();
            }
        }, old != null && generator != Generator.DATA));
    }

    private void filter() {
        // With selectedOnly only properties present in the draft are kept; a fuzzy score of 0 or
        // more keeps a row, and ids without a namespace are scored as "minecraft".
        list.setRows(entries.stream().filter(e ->
                (!selectedOnly || current(e.id()) != null) &&
                        FuzzySearch.score(query, label(e) + " " + e.english() + " " + help(e), e.id(),
                                e.id().contains(":") ? e.id().split(":")[0] : "minecraft", List.of()) >= 0).toList());
    }

    private void validate() {
        error = "";
        try {
            // GIVE is checked as a full item string through ItemParser only when a world is
            // loaded. Otherwise a non-blank draft is only checked with DataEdits.parse.
            if (generator == Generator.GIVE && minecraft.level != null) {
                new ItemParser(minecraft.level.registryAccess()).parse(new StringReader(CommandBuilder.item(itemBase, draft)));
            } else if (!draft.isBlank())
                DataEdits.parse(draft);
        } catch (Exception e) {
            error = e.getMessage() == null ? "Invalid data" : e.getMessage();
        }
        // The null check is needed because apply is assigned only in init.
        if (apply != null)
            apply.active = error.isEmpty();
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        Ui.background(g, width, height);
        g.drawString(font, title, 14, 15, Ui.GOLD);
        String preview = generator == Generator.DATA ? path + " = " + draft : draft;
        g.fill(14, height - 89, width - 14, height - 37, 0xFF111317);
        g.drawString(font, Ui.tr("preview"), 19, height - 84, Ui.GOLD);
        // An error takes the place of the preview, in red, and at most three wrapped lines are
        // drawn inside the 52 px box.
        List<FormattedCharSequence> lines = font.split(Component.literal(error.isEmpty() ? preview : error), width - 42);
        for (int i = 0; i < Math.min(3, lines.size()); i++)
            g.drawString(font, lines.get(i), 19, height - 71 + i * 10, error.isEmpty() ? Ui.TEXT : 0xFFFF7777, false);
        super.render(g, mx, my, dt);
    }
}
