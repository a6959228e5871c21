/*
 * Abstract base for screens that also carry the UcgOwnedScreen marker; the final empty background
 * override keeps every subclass from drawing a backdrop.
 */
package dev.soltetra.ucg.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class UcgBaseScreen extends Screen implements UcgOwnedScreen {
    protected UcgBaseScreen(Component title) {
        super(title);
    }

    @Override
    public final void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally draws no background.
    }

    @Override
    public boolean isPauseScreen() {
        // Pause only when a local integrated server exists and is not opened to LAN.
        return minecraft != null
                && minecraft.getSingleplayerServer() != null
                && !minecraft.getSingleplayerServer().isPublished();
    }
}
