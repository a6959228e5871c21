package dev.soltetra.ucg;

import static dev.soltetra.ucg.Game.mc;
import static dev.soltetra.ucg.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.soltetra.ucg.ui.UcgScreen;

import java.nio.file.Files;

import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of JOBS.md, played through the host as a player would. */
class JobsTest {
    @BeforeEach
    void fresh() {
        Game.fresh();
    }

    @Test
    void j1LoadsTheMod() {
        assertTrue(mc().options.keyMappings.contains(Ucg.OPEN));
        assertTrue(Game.HOST.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertTrue(Files.isRegularFile(Game.config("config.json")));
        run("/ucg");
        assertNull(mc().screen);
        run("tick");
        assertInstanceOf(UcgScreen.class, mc().screen);
    }
}
