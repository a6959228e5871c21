// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** The mode with that name, or null. */
    public static GameType byName(String name) {
        for (GameType type : values()) if (type.getName().equals(name)) return type;
        return null;
    }
}
