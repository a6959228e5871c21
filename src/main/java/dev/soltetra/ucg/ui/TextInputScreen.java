/*
 * Shows a single text box with Save and Cancel, and passes the stripped text to `accept` before
 * returning to the parent screen. The text is kept in `value` on each keystroke, so a rebuilt
 * screen refills the box. Cancel and closing return without calling `accept`.
 */
package dev.soltetra.ucg.ui;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class TextInputScreen extends UcgBaseScreen {
    private final Screen parent;
    private final Consumer<String> accept;
    private String value;
    private final int maxLength;

    public TextInputScreen(Screen parent, Component title, String value, int maxLength, Consumer<String> accept) {
        super(title); this.parent = parent; this.value = value; this.maxLength = maxLength; this.accept = accept;
    }

    @Override protected void init() {
        // The box is at most 540 pixels wide and sits centred, 14 pixels in from each side on
        // narrow windows.
        int w = Math.min(540, width - 28), x = (width - w) / 2, y = height / 2;
        EditBox edit = addRenderableWidget(new EditBox(font, x, y - 10, w, 20, title)); edit.setMaxLength(maxLength); edit.setValue(value); edit.setResponder(v -> value = v); setInitialFocus(edit);
        addRenderableWidget(Button.builder(Ui.tr("save"), b -> submit()).bounds(x, y + 25, w / 2 - 3, 20).build());
        addRenderableWidget(Button.builder(Ui.tr("cancel"), b -> onClose()).bounds(x + w / 2 + 3, y + 25, w / 2 - 3, 20).build());
    }
    /**
     * Blank or whitespace-only text does nothing and the screen stays open. Otherwise leading and
     * trailing whitespace is stripped before `accept` runs, and `accept` runs before the parent
     * screen is reopened.
     */
    private void submit() { if (!value.isBlank()) { accept.accept(value.strip()); minecraft.setScreen(parent); } }
    /**
     * Either Enter key submits the same way Save does, including the blank check.
     */
    @Override public boolean keyPressed(int key, int scan, int mods) { if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { submit(); return true; } return super.keyPressed(key, scan, mods); }
    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public void render(GuiGraphics g, int mx, int my, float dt) { Ui.background(g, width, height); g.drawCenteredString(font, title, width / 2, height / 2 - 38, Ui.GOLD); super.render(g, mx, my, dt); }
}
