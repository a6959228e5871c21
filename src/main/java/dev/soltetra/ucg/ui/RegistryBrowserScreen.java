/*
 * Builds a searchable list of one game registry, chosen by a kind string, and passes the picked id
 * string to a callback before returning to the parent screen. `entries(kind)` builds the sorted
 * list once per `init`. Each change to the search box stores the query and refilters that list
 * into the `VirtualList`. Clicking a row calls `choose` and then reopens `parent`; closing any
 * other way reopens `parent` without calling it.
 */
package dev.soltetra.ucg.ui;

import dev.soltetra.ucg.search.FuzzySearch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;

public final class RegistryBrowserScreen extends UcgBaseScreen {
    /**
     * The id is the full "namespace:path" string. The name, id and mod are each searched and drawn
     * as the three text lines of a row.
     */
    public record Entry(String id, String name, String mod) {}

    private final Screen parent;
    private final String kind;
    private final Consumer<String> choose;
    private List<Entry> entries;
    private VirtualList<Entry> list;
    /**
     * Kept across `init` calls so that a rebuilt screen, for example after a resize, refills the
     * search box and list with the same filter.
     */
    private String query = "";

    public RegistryBrowserScreen(Screen parent, String kind, Consumer<String> choose) { super(Ui.tr("registry." + kind)); this.parent = parent; this.kind = kind; this.choose = choose; }

    /**
     * Namespaces other than "minecraft" take the display name of the loaded NeoForge mod with that
     * id, or fall back to the raw namespace when no such mod is loaded.
     */
    public static String modName(String namespace) {
        if (namespace.equals("minecraft")) return "Minecraft";
        return ModList.get().getModContainerById(namespace).map(c -> c.getModInfo().getDisplayName()).orElse(namespace);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Entry> entries(String kind) {
        // Any kind not listed falls through to data component types. Enchantments come from the
        // client level's registry access, so that case needs a world to be loaded.
        Registry<?> registry = switch (kind) {
            case "effect" -> BuiltInRegistries.MOB_EFFECT;
            case "enchantment" -> Minecraft.getInstance().level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            case "potion" -> BuiltInRegistries.POTION;
            case "attribute" -> BuiltInRegistries.ATTRIBUTE;
            case "item" -> BuiltInRegistries.ITEM;
            case "entity" -> BuiltInRegistries.ENTITY_TYPE;
            case "block" -> BuiltInRegistries.BLOCK;
            default -> BuiltInRegistries.DATA_COMPONENT_TYPE;
        };
        List<Entry> result = new ArrayList<>();
        for (ResourceLocation id : registry.keySet()) {
            Object value = registry.get(id);
            // Entity types that cannot be summoned are left out of the list.
            if (value instanceof EntityType<?> entity && !entity.canSummon()) continue;
            // Each value type that has a description uses its translated name. Other types, such
            // as potions and data component types, use the id path with underscores as spaces, so
            // "minecraft:long_night_vision" shows as "long night vision".
            String name = switch (value) {
                case Attribute a -> Component.translatable(a.getDescriptionId()).getString();
                case EntityType<?> e -> e.getDescription().getString();
                case MobEffect e -> e.getDisplayName().getString();
                case Enchantment e -> e.description().getString();
                case Block b -> b.getName().getString();
                case Item i -> i.getDescription().getString();
                default -> id.getPath().replace('_', ' ');
            };
            result.add(new Entry(id.toString(), name, modName(id.getNamespace())));
        }
        // Sorts by display name, ignoring case. `List.sort` is stable, so entries with equal names
        // keep their registry order.
        result.sort(Comparator.comparing(Entry::name, String.CASE_INSENSITIVE_ORDER));
        return result;
    }

    @Override protected void init() {
        // Reread on every `init`, so a rebuilt screen reflects the current registries.
        entries = entries(kind);
        EditBox search = addRenderableWidget(new EditBox(font, 14, 35, width - 28, 20, Ui.tr("finder_search")));
        search.setMaxLength(160); search.setValue(query); search.setHint(Ui.tr("finder_search"));
        // A row height of 34 fits the three text lines drawn at offsets 1, 11 and 21. The list
        // keeps at least 30 pixels of height on small windows. A click hands back the id before
        // switching screens.
        list = addRenderableWidget(new VirtualList<>(14, 64, width - 28, Math.max(30, height - 104), 34, title, e -> { choose.accept(e.id()); minecraft.setScreen(parent); }) {
            @Override protected void renderRow(GuiGraphics g, Entry e, int x, int y, int w, boolean hovered, boolean selected) {
                int inset = 0;
                // Only effect rows get an icon. The inset of 24 leaves room for the 18-pixel
                // sprite plus a gap.
                if (kind.equals("effect")) {
                    inset = 24;
                    try {
                        ResourceLocation id = ResourceLocation.parse(e.id());
                        Holder.Reference<MobEffect> effect = BuiltInRegistries.MOB_EFFECT.getHolder(id).orElseThrow();
                        TextureAtlasSprite sprite = minecraft.getMobEffectTextures().get(effect);
                        g.blit(x, y + 4, 0, 18, 18, sprite);
                    } catch (RuntimeException | LinkageError ignored) {
                        // Used when the id does not parse, no effect holder exists for it, or the
                        // sprite lookup fails. A filled square with "?" keeps the row layout
                        // unchanged.
                        g.fill(x, y + 4, x + 18, y + 22, 0xFF51412A);
                        g.drawString(font, "?", x + 6, y + 9, Ui.GOLD, false);
                    }
                }
                Ui.text(g, e.name(), x + inset, y + 1, w - inset, Ui.TEXT);
                Ui.text(g, e.id(), x + inset, y + 11, w - inset, Ui.MUTED);
                Ui.text(g, e.mod(), x + inset, y + 21, w - inset, 0xFF5555FF);
            }
        });
        // Set after the list exists, because `filter` writes into it.
        search.setResponder(q -> { query = q; filter(); });
        addRenderableWidget(Button.builder(Ui.tr("back"), b -> onClose()).bounds(width - 94, height - 29, 80, 20).build());
        // The first filter fills the list using any stored query.
        filter(); setInitialFocus(search);
    }

    /**
     * Keeps each entry whose fuzzy score across name, id and mod is zero or more. The stream
     * preserves order, so results stay alphabetical.
     */
    private void filter() { list.setRows(entries.stream().filter(e -> FuzzySearch.score(query, e.name(), e.id(), e.mod(), List.of()) >= 0).toList()); }
    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public void render(GuiGraphics g, int mx, int my, float dt) { Ui.background(g, width, height); g.drawString(font, title, 14, 16, Ui.GOLD); super.render(g, mx, my, dt); }
}
