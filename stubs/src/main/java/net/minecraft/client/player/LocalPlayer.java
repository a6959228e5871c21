// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.client.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's player: the chat lines shown to it, its permission level and its timed effects. */
public class LocalPlayer extends Entity {
    public final List<Component> chat = new CopyOnWriteArrayList<>();
    private final Map<Holder<MobEffect>, Integer> effects = new HashMap<>();
    private int permissionLevel = 4;

    public LocalPlayer(Level level) {
        super(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("player")), level);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        chat.add(message);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public void addEffect(Holder<MobEffect> effect, int ticks) {
        effects.put(effect, ticks);
    }

    public void tickEffects() {
        effects.replaceAll((effect, ticks) -> ticks - 1);
        effects.values().removeIf(ticks -> ticks <= 0);
    }
}
