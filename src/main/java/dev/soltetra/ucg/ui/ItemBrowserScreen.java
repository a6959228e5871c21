/*
 * Lets the player search the client's item index and pick one item, whose id is passed to the
 * callback before returning to the parent screen. Each edit in the search box, each init and each
 * change in the index version starts a search through ClientController.ITEMS. The results go to
 * the virtual list, along with a count shown in the footer. The query is kept in a field, so
 * rebuilding the widgets on resize restores both the text and the results.
 */
package dev.soltetra.ucg.ui;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.search.ItemIndex;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

public final class ItemBrowserScreen extends UcgBaseScreen {
    private final Screen parent;
    private final Consumer<String> choose;
    private String query = "";
    private VirtualList<ItemIndex.Entry> list;
    /**
     * Starts at -1 so the first tick sees a version change and searches again.
     */
    private long indexVersion = -1;
    private int results;

    public ItemBrowserScreen(Screen parent, Consumer<String> choose) {
        super(Ui.tr("item_browser"));
        this.parent = parent;
        this.choose = choose;
    }

    @Override
    protected void init() {
        int x = 14, w = width - 28;
        EditBox search = addRenderableWidget(new EditBox(font, x, 34, w, 20, Ui.tr("search")));
        search.setMaxLength(160);
        search.setValue(query);
        search.setHint(Ui.tr("search_hint"));
        search.setResponder(v -> {
            query = v;
            search();
        });
        setInitialFocus(search);
        list = addRenderableWidget(new VirtualList<ItemIndex.Entry>(x, 62, w, height - 105, 36, title, e -> {
            choose.accept(e.id());
            minecraft.setScreen(parent);
        }) {
            @Override
            protected void renderRow(GuiGraphics g, ItemIndex.Entry e, int px, int py, int rw, boolean hover, boolean selected) {
                // Any runtime error from building or drawing the stack is caught, so a single
                // broken item cannot stop the list from rendering.
                try {
                    Ui.item(g, e.item().getDefaultInstance(), px + 1, py + 5);
                } catch (RuntimeException ignored) {
                    // the row is still drawn without its icon
                }
                Ui.text(g, e.name(), px + 24, py + 1, rw - 24, Ui.TEXT);
                // With advanced tooltips the row shows three lines (name, id, mod); otherwise it
                // shows two lines, the second set lower to stay centred in the 36 px row.
                if (minecraft.options.advancedItemTooltips) {
                    Ui.text(g, e.id(), px + 24, py + 11, rw - 24, Ui.MUTED);
                    Ui.text(g, e.mod(), px + 24, py + 21, rw - 24, 0xFF5555FF);
                } else
                    Ui.text(g, e.mod(), px + 24, py + 14, rw - 24, 0xFF5555FF);
            }
        });
        addRenderableWidget(Button.builder(Ui.tr("back"), b -> onClose()).bounds(width - 94, height - 30, 80, 20).build());
        search();
    }

    private void search() {
        // Results are applied only while this screen is still the active one, so a result
        // delivered after the player has left does not touch the list.
        ClientController.ITEMS.search(query, entries -> {
            if (minecraft.screen == this) {
                list.setRows(entries);
                results = entries.size();
            }
        });
    }

    @Override
    public void tick() {
        // Polls the index version each tick, so results refresh once indexing finishes or the
        // index changes while the screen is open.
        if (indexVersion != ClientController.ITEMS.version()) {
            indexVersion = ClientController.ITEMS.version();
            search();
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        Ui.background(g, width, height);
        g.drawString(font, title, 14, 15, Ui.GOLD);
        g.drawString(
                font,
                ClientController.ITEMS.loading() ? Ui.tr("indexing") : Ui.tr("results", results),
                14,
                height - 25,
                Ui.MUTED);
        super.render(g, mx, my, dt);
    }
}
