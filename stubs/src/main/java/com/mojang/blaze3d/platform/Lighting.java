// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package com.mojang.blaze3d.platform;

/** Nothing is drawn here, so there is no lighting to set up. */
public final class Lighting {
    private Lighting() {
    }

    public static void setupFor3DItems() {
    }
}
