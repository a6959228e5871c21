package dev.soltetra.ucg;

import dev.soltetra.ucg.client.ClientController;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;

/**
 * The game the tests play: the mod booted once by the host in a fresh game directory, whose
 * history.json is unreadable from the start.
 */
final class Game {
    static final Path DIR;
    static final Host HOST;

    static {
        try {
            DIR = Files.createTempDirectory("ucg-game");
            Files.createDirectories(DIR.resolve("config/ucg"));
            Files.writeString(DIR.resolve("config/ucg/history.json"), "[\"/say unfinished");
            HOST = Host.boot(DIR);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Game() {
    }

    static Minecraft mc() {
        return HOST.mc;
    }

    static Path config(String name) {
        return DIR.resolve("config/ucg").resolve(name);
    }

    /** Runs lines of player input and returns what the game showed. */
    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(HOST.run(line));
        return out.toString();
    }

    /** A new world, no screen, an empty clipboard and the settings as a new player has them. */
    static void fresh() {
        run("leave", "join");
        mc().keyboardHandler.setClipboard("");
        var storage = ClientController.storage;
        storage.config.defaultTarget = "@p";
        storage.config.autoCreative = false;
        ClientController.wrath.toggle(false);
        ClientController.wrath.toggle(true);
        run("tick");
    }

    static void tickUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            run("tick");
            if (!done.getAsBoolean()) sleep(5);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
