// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_U = 85;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
