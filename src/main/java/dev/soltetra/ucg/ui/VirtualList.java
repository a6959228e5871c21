/*
 * Abstract widget that keeps an immutable row list, a pixel scroll offset and a selected index,
 * and draws only the rows that overlap its area, leaving each row's contents to the subclass's
 * renderRow. Clicks, scrollbar drags, the wheel and the up and down keys all move the scroll
 * offset or the selection, and clamps keep the offset within zero to maxScroll. Clicks and arrow
 * keys pass the chosen row to the listener; selectRow does not.
 */
package dev.soltetra.ucg.ui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Virtualized scroll list: only visible rows are drawn per frame. */
public abstract class VirtualList<T> extends AbstractWidget {
    protected List<T> rows = List.of();
    protected final int rowHeight;
    /**
     * Pixels of content hidden above the top edge.
     */
    protected double scroll;
    /**
     * Index into rows, or -1 for none.
     */
    private int selected = -1;
    private boolean draggingBar;
    private final Consumer<T> select;

    public VirtualList(int x, int y, int width, int height, int rowHeight, Component label, Consumer<T> select) {
        super(x, y, width, height, label);
        this.rowHeight = rowHeight;
        this.select = select;
    }

    /**
     * Selection and scroll are reset because the old index and offset would point into a different
     * list.
     */
    public void setRows(List<T> items) {
        this.rows = List.copyOf(items);
        this.selected = -1;
        this.scroll = 0;
    }

    public T selected() {
        return selected >= 0 && selected < rows.size() ? rows.get(selected) : null;
    }

    /**
     * Programmatic selection; does not notify the selection listener. Scrolls the row into view.
     */
    public void selectRow(int index) {
        // Row 7 with rowHeight 20, height 100 and scroll 0 starts at 140 and ends past the bottom,
        // so scroll becomes 160 - 100 = 60 and the row sits on the bottom edge.
        selected = Math.clamp(index, -1, rows.size() - 1);
        if (selected >= 0) {
            double row = selected * rowHeight;
            if (row < scroll) scroll = row;
            else if (row + rowHeight > scroll + height) scroll = row + rowHeight - height;
            scroll = Math.clamp(scroll, 0, maxScroll());
        }
    }

    protected abstract void renderRow(GuiGraphics g, T row, int x, int y, int width, boolean hovered, boolean selected);

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF111317);
        g.enableScissor(getX(), getY(), getX() + width, getY() + height);

        // With scroll 30, rowHeight 20 and height 100, rows 1 to 7 are drawn; the extra two cover
        // partly visible rows at both edges, and the scissor clips the overflow.
        int first = Math.max(0, (int) scroll / rowHeight);
        int end = Math.min(rows.size(), first + height / rowHeight + 2);
        for (int i = first; i < end; i++) {
            int y = getY() + i * rowHeight - (int) scroll;
            // Hover leaves out the 6-pixel scrollbar strip and the parts of edge rows that fall
            // outside the widget.
            boolean hovered = mouseX >= getX() && mouseX < getX() + width - 6
                && mouseY >= Math.max(y, getY()) && mouseY < Math.min(y + rowHeight, getY() + height);
            if (i == selected || hovered) {
                g.fill(getX() + 1, y, getX() + width - 6, y + rowHeight - 1,
                    i == selected ? 0xFF51412A : 0xFF2C2E33);
            }
            renderRow(g, rows.get(i), getX() + 4, y + 3, width - 14, hovered, i == selected);
        }
        g.disableScissor();

        if (maxScroll() > 0) {
            // The thumb matches the visible share of the content, at least 16 pixels: 25 rows of
            // 20 in a height of 100 gives 20.
            int thumb = Math.max(16, height * height / (rows.size() * rowHeight));
            int thumbY = getY() + (int) ((height - thumb) * scroll / maxScroll());
            g.fill(getX() + width - 4, getY(), getX() + width - 1, getY() + height, 0xFF2B2D31);
            g.fill(getX() + width - 4, thumbY, getX() + width - 1, thumbY + thumb, Ui.MUTED);
        }
    }

    private double maxScroll() {
        return Math.max(0, rows.size() * rowHeight - height);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // A click in the scrollbar strip jumps the scroll there and starts a drag, which onRelease
        // ends.
        if (mouseX >= getX() + width - 6 && maxScroll() > 0) {
            draggingBar = true;
            dragTo(mouseY);
            return;
        }
        // The click is turned into content coordinates; clicks below the last row select nothing.
        int index = (int) ((mouseY - getY() + scroll) / rowHeight);
        if (index >= 0 && index < rows.size()) {
            this.selected = index;
            select.accept(rows.get(index));
        }
    }

    private void dragTo(double mouseY) {
        // The mouse position maps linearly, so the top edge gives 0 and the bottom edge gives
        // maxScroll.
        scroll = Math.clamp((mouseY - getY()) / height * maxScroll(), 0, maxScroll());
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragTo(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void onRelease(double mouseX, double mouseY) {
        draggingBar = false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        // Each wheel notch moves three rows, and a positive scrollY scrolls up.
        scroll = Math.clamp(scroll - scrollY * rowHeight * 3, 0, maxScroll());
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_UP && keyCode != GLFW.GLFW_KEY_DOWN) {
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
        // With nothing selected, either key selects the first row.
        selected = Math.clamp(selected + (keyCode == GLFW.GLFW_KEY_UP ? -1 : 1), 0, Math.max(0, rows.size() - 1));
        // Centres the selection: row 10 at rowHeight 20 in a height of 100 gives scroll 150.
        scroll = Math.clamp(selected * rowHeight - height / 2.0, 0, maxScroll());
        if (selected() != null) select.accept(selected());
        return true;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
