/*
 * Lets the player pick a text and a colour and hand them back as a ColorPreset, through a hex box,
 * three HSV sliders, a 16-colour palette and stored presets. All controls read and write the
 * single `rgb` field: a palette click or a loaded preset sets it and then refreshes both the hex
 * box and the sliders, a valid hex entry refreshes the sliders, and a slider move refreshes only
 * the hex box. The `updating` flag stops the hex box's own responder from reacting while code
 * rewrites its text. Apply passes the result to the callback and returns to the parent screen.
 */
package dev.soltetra.ucg.ui;

import com.google.gson.JsonObject;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.data.Storage;
import dev.soltetra.ucg.data.Storage.ColorPreset;

import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ColorScreen extends UcgBaseScreen {
    private final Screen parent;
    private final Consumer<ColorPreset> accept;
    private String name;
    /**
     * Current colour as 24-bit RGB; any higher bits are dropped by the 0xFFFFFF masks wherever it
     * is formatted or converted.
     */
    private int rgb;
    /**
     * Counts clicks on the load button; it is wrapped with floorMod when used, so it only ever
     * needs to grow.
     */
    private int presetCursor;
    private EditBox hex;
    private final HsvSlider[] sliders = new HsvSlider[3];
    /**
     * True only while syncHex writes the hex box, so that write is not parsed back into rgb.
     */
    private boolean updating;
    private static final int[] PALETTE = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    public ColorScreen(Screen parent, String name, String hex, Consumer<ColorPreset> accept) {
        super(Ui.tr("custom_name"));
        this.parent = parent;
        this.name = name;
        this.accept = accept;
        // Text that Storage.validHex rejects starts the screen at 0xFFAA00, the same value as the
        // seventh palette entry.
        rgb = Storage.validHex(hex) ? Integer.parseInt(hex.substring(1), 16) : 0xFFAA00;
    }

    @Override
    protected void init() {
        // The layout is at most 500 px wide with a 14 px margin on each side; for example a 400 px
        // screen gives w = 372 and x = 14.
        int w = Math.min(width - 28, 500);
        int x = (width - w) / 2;
        int y = Math.max(30, (height - 212) / 2);
        EditBox text = addRenderableWidget(new EditBox(font, x, y, w - 100, 20, Ui.tr("name_text")));
        text.setMaxLength(200);
        text.setValue(name);
        text.setResponder(v -> name = v);
        hex = addRenderableWidget(new EditBox(font, x + w - 94, y, 94, 20, Component.literal("#RRGGBB")));
        hex.setMaxLength(7);
        hex.setValue(hex());
        hex.setTooltip(Tooltip.create(Ui.tr("hex_hint")));
        // Partial input such as "#FF" is ignored, so rgb changes only once the box holds a full
        // valid value.
        hex.setResponder(v -> {
            if (!updating && Storage.validHex(v)) {
                rgb = Integer.parseInt(v.substring(1), 16);
                syncSliders();
            }
        });
        // RGBtoHSB returns each channel in 0..1, the slider range; for example 0xFFAA00 gives hue
        // 170/255/6 ≈ 0.111 (40°), saturation 1 and brightness 1.
        float[] hsv = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
        for (int i = 0; i < 3; i++)
            sliders[i] = addRenderableWidget(new HsvSlider(x, y + 27 + 23 * i, w, i, hsv[i]));
        // Swatches shrink so that all 16 fit in w; with w = 372 each one is 23 px wide.
        int swatch = Math.min(24, w / 16);
        for (int i = 0; i < 16; i++) {
            int c = PALETTE[i];
            // Each lambda captures its own `c`, so every swatch sets its own palette colour.
            Button b = Button.builder(Component.literal("■").withColor(c), bt -> {
                        rgb = c;
                        syncHex();
                        syncSliders();
                    })
                    .bounds(x + i * swatch, y + 102, swatch, 18)
                    .build();
            b.setTooltip(Tooltip.create(Component.literal(String.format("#%06X", c))));
            addRenderableWidget(b);
        }
        int half = (w - 6) / 2;
        // The name and hex stored in the preset are read when the name prompt's callback runs, not
        // when this button is pressed.
        addRenderableWidget(Button.builder(
                        Ui.tr("save_color"),
                        b -> minecraft.setScreen(new TextInputScreen(
                                this,
                                Ui.tr("preset_name"),
                                name.isBlank() ? "Gold" : name,
                                120,
                                n -> ClientController.storage.saveColor(new ColorPreset(n, name, hex())))))
                .bounds(x, y + 147, half, 20)
                .build());
        addRenderableWidget(Button.builder(Ui.tr("load_color"), b -> {
                    List<ColorPreset> colors = ClientController.storage.colors;
                    if (colors.isEmpty())
                        return;
                    // With 3 presets, successive clicks pick indices 0, 1, 2, 0, and floorMod
                    // keeps the index in range even if the counter overflows.
                    ColorPreset p = colors.get(Math.floorMod(presetCursor++, colors.size()));
                    name = p.text();
                    rgb = Integer.parseInt(p.hex().substring(1), 16);
                    text.setValue(name);
                    syncHex();
                    syncSliders();
                    // The button label changes to the loaded preset's name, which shows which
                    // preset the next click moves on from.
                    b.setMessage(Component.literal(p.name()));
                })
                .bounds(x + half + 6, y + 147, half, 20)
                .build());
        int third = (w - 12) / 3;
        addRenderableWidget(Button.builder(Ui.tr("apply"), b -> {
                    // Nothing happens while the box holds invalid text. Otherwise hex() is the box
                    // value in upper case, so "#ffaa00" is stored as "#FFAA00".
                    if (Storage.validHex(hex.getValue())) {
                        accept.accept(new ColorPreset(name, name, hex()));
                        minecraft.setScreen(parent);
                    }
                })
                .bounds(x, y + 174, third, 20)
                .build());
        addRenderableWidget(Button.builder(Ui.tr("copy_json"), b -> ClientController.copy(json(new ColorPreset(name, name, hex()))))
                .bounds(x + third + 6, y + 174, third, 20)
                .build());
        addRenderableWidget(Button.builder(Ui.tr("back"), b -> onClose())
                .bounds(x + 2 * (third + 6), y + 174, third, 20)
                .build());
    }

    /**
     * Gson builds the object, so quotes and other special characters in the text are escaped in
     * the copied string.
     */
    public static String json(ColorPreset p) {
        JsonObject o = new JsonObject();
        o.addProperty("text", p.text());
        o.addProperty("color", p.hex());
        return o.toString();
    }

    private String hex() {
        // Zero-padded to six upper-case digits, so 0x0000AA becomes "#0000AA".
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    private void syncHex() {
        updating = true;
        hex.setValue(hex());
        updating = false;
    }

    /**
     * Only thumb positions change here; sync does not call applyValue, so rgb is not recomputed
     * from rounded HSV values.
     */
    private void syncSliders() {
        float[] h = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
        for (int i = 0; i < 3; i++)
            if (sliders[i] != null)
                sliders[i].sync(h[i]);
    }

    /**
     * Channel 0 is hue, 1 saturation and 2 brightness, each stored as the slider's 0..1 value.
     */
    private final class HsvSlider extends AbstractSliderButton {
        private final int channel;

        HsvSlider(int x, int y, int w, int channel, double value) {
            super(x, y, w, 20, Component.empty(), value);
            this.channel = channel;
            updateMessage();
        }

        void sync(float v) {
            this.value = v;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Hue is shown in degrees and the other two channels in percent, so a hue of 0.111
            // reads as 40.
            setMessage(Ui.tr(
                    channel == 0 ? "hue" : channel == 1 ? "saturation" : "brightness",
                    (int) Math.round(value * (channel == 0 ? 360 : 100))));
        }

        @Override
        protected void applyValue() {
            // The three channels are taken again from rgb and only this slider's channel is
            // replaced. The other sliders keep their positions because only the hex box is
            // refreshed.
            float[] h = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
            h[channel] = (float) value;
            // HSBtoRGB puts an opaque alpha byte on top, and the mask strips it.
            rgb = Color.HSBtoRGB(h[0], h[1], h[2]) & 0xFFFFFF;
            syncHex();
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        Ui.background(g, width, height);
        int y = Math.max(30, (height - 212) / 2);
        g.drawCenteredString(font, title, width / 2, y - 20, Ui.GOLD);
        // Draws a preview of the name in the chosen colour in the gap between the palette and the
        // preset buttons.
        g.drawCenteredString(font, Component.literal(name).withColor(rgb), width / 2, y + 131, Ui.TEXT);
        super.render(g, mx, my, dt);
    }
}
