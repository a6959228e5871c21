// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

/** Plays nothing; records what was played, for the host to print. */
public class SoundManager {
    public final List<ResourceLocation> played = new CopyOnWriteArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound.getLocation());
    }
}
