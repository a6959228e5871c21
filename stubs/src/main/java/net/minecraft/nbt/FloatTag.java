// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private FloatTag(float data) {
        super(data, TAG_FLOAT, "f");
    }

    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }
}
