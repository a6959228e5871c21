// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** A slot of a container screen at x, y (16 by 16 pixels), holding a stack or nothing. */
public class Slot {
    public final int x;
    public final int y;
    private final ItemStack stack;

    public Slot(ItemStack stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return stack;
    }

    public boolean hasItem() {
        return stack != null && !stack.isEmpty();
    }
}
