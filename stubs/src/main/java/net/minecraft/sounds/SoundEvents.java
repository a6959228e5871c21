// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = BuiltInRegistries.SOUND_EVENT.getHolder(ResourceLocation.withDefaultNamespace("ambient.cave")).orElseThrow();

    private SoundEvents() {
    }
}
