// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.server.packs.resources;

/** The loaded resource packs; the mod reads none of them through it. */
public interface ResourceManager {
}
