// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

/** A screen of slots; each frame notes the slot under the pointer. */
public abstract class AbstractContainerScreen<T> extends Screen {
    private final List<Slot> slots;
    private Slot hoveredSlot;

    protected AbstractContainerScreen(Component title, List<Slot> slots) {
        super(title);
        this.slots = List.copyOf(slots);
    }

    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = slots.stream()
                .filter(s -> mouseX >= s.x && mouseX < s.x + 16 && mouseY >= s.y && mouseY < s.y + 16)
                .findFirst().orElse(null);
        super.render(g, mouseX, mouseY, partialTick);
    }
}
