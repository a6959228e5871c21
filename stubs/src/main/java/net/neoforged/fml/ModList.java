// Stand-in for the NeoForge loader (FML and NeoForge for 1.21.1): written from what the mod calls, not the real code.
package net.neoforged.fml;

import java.util.List;
import java.util.Optional;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

/** The loaded mods, set once by the loader. */
public final class ModList {
    private static ModList instance;
    private final List<ModContainer> containers;

    private ModList(List<ModContainer> containers) {
        this.containers = List.copyOf(containers);
    }

    public static ModList of(List<ModContainer> containers) {
        instance = new ModList(containers);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public List<ModInfo> getMods() {
        return containers.stream().map(ModContainer::getModInfo).toList();
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return containers.stream().filter(c -> c.getModId().equals(modId)).findFirst();
    }
}
