package dev.soltetra.ucg.ui;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Shared drawing primitives. */
public final class Ui {
    public static final int GOLD = 0xFFFFAA00;
    public static final int TEXT = 0xFFE6E0D5;
    public static final int MUTED = 0xFFAAA69D;

    private Ui() {}

    public static Component tr(String key, Object... args) {
        return Component.translatable("ucg." + key, args);
    }

    /** Translucent tint over the whole screen. */
    public static void background(GuiGraphics g, int width, int height) {
        g.fill(0, 0, width, height, 0xBD080A0C);
    }

    public static void panel(GuiGraphics g, int x, int y, int width, int height) {
        g.fill(x, y, x + width, y + height, 0xF21A1C20);
        g.fill(x, y, x + width, y + 1, 0xFF695231);
        g.fill(x, y + height - 1, x + width, y + height, 0xFF45413A);
    }

    public static void text(GuiGraphics g, String text, int x, int y, int width, int color) {
        Font font = Minecraft.getInstance().font;
        // Text is cut to fit the width, and a negative width counts as zero.
        g.drawString(font, font.plainSubstrByWidth(text, Math.max(0, width)), x, y, color, false);
    }

    /**
     * Item icons are best-effort: a stack that fails to render gets a placeholder instead of
     * aborting the frame. The pose stack and item lighting are restored before drawing it.
     */
    public static void item(GuiGraphics g, ItemStack stack, int x, int y) {
        // The pose level is recorded before rendering so that, on failure, any poses the partly
        // rendered item left pushed can be popped back to exactly this level.
        PoseStack.Pose entry = g.pose().last();
        try {
            g.renderItem(stack, x, y);
        } catch (RuntimeException | LinkageError e) {
            while (g.pose().last() != entry) g.pose().popPose();
            // A failed render may leave item lighting changed, so it is set up again for the icons
            // drawn after this one.
            Lighting.setupFor3DItems();
            g.fill(x, y, x + 16, y + 16, 0xFF54432E);
            g.drawString(Minecraft.getInstance().font, "?", x + 5, y + 4, GOLD, false);
        }
    }
}
