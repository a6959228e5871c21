package dev.soltetra.ucg.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A brief black screen. Non-interactive and self-dismissing: it closes once there is no
 * player, or after a fixed time.
 */
public final class WrathScreen extends Screen {
    private static final long HIATUS_NANOS = 3_000_000_000L;
    /**
     * The deadline is fixed when the screen is created. nanoTime is unaffected by wall-clock
     * changes.
     */
    private final long end = System.nanoTime() + HIATUS_NANOS;

    public WrathScreen() {
        super(Component.empty());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Close requests are ignored, so only tick() dismisses the screen.
     */
    @Override
    public void onClose() {
        // Ignored: the screen dismisses itself in tick().
    }

    @Override
    public void tick() {
        // The screen closes at once when there is no player.
        if (minecraft.player == null || System.nanoTime() >= end) {
            minecraft.setScreen(null);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xFF000000);
    }
}
