/*
 * Client-only mod entry point: the constructor hands the mod event bus to ClientController for
 * setup, registers the OPEN key binding, and offers the main screen in settings mode as the mod's
 * configuration screen.
 */
package dev.soltetra.ucg;

import com.mojang.blaze3d.platform.InputConstants;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.ui.UcgScreen;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = Ucg.ID, dist = Dist.CLIENT)
public final class Ucg {
    public static final String ID = "ucg";

    /**
     * Defaults to the U key; ClientController polls it every tick and acts on it only when no
     * screen is open.
     */
    public static final KeyMapping OPEN = new KeyMapping(
            "key.ucg.open", InputConstants.Type.KEYSYM, InputConstants.KEY_U, "key.categories.ucg");

    public Ucg(IEventBus bus, ModContainer container) {
        ClientController.initialize(bus);
        bus.addListener((RegisterKeyMappingsEvent e) -> e.register(OPEN));
        container.registerExtensionPoint(
                IConfigScreenFactory.class, (mod, parent) -> new UcgScreen(parent, true));
    }
}
