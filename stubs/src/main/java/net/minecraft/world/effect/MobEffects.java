// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> BLINDNESS = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.withDefaultNamespace("blindness")).orElseThrow();

    private MobEffects() {
    }
}
