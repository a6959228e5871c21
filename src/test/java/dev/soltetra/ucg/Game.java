package dev.soltetra.ucg;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.data.Storage;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;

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

    static Storage storage() {
        return ClientController.storage;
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
        Storage storage = storage();
        storage.config.defaultTarget = "@p";
        storage.config.autoCreative = false;
        ClientController.wrath.toggle(false);
        ClientController.wrath.toggle(true);
        run("tick");
    }

    /** The widget of the current screen showing this text. */
    static AbstractWidget widget(String text) {
        return mc().screen.children().stream().filter(w -> w.getMessage().getString().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget \"" + text + "\" in\n" + HOST.describe()));
    }

    static String value(String label) {
        return ((EditBox) widget(label)).getValue();
    }

    /** Clicks the middle of the widget showing this text. */
    static String click(String text) {
        AbstractWidget w = widget(text);
        return run("click " + (w.getX() + w.getWidth() / 2) + " " + (w.getY() + w.getHeight() / 2));
    }

    /** Clicks where the last frame drew this text. */
    static String clickText(String text) {
        mc().render();
        String drawn = mc().lastFrameTexts().stream().filter(t -> t.substring(t.indexOf(')') + 2).equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no text \"" + text + "\" in\n" + HOST.describe()));
        String[] at = drawn.substring(1, drawn.indexOf(')')).split(",");
        return run("click " + (Integer.parseInt(at[0]) + 2) + " " + (Integer.parseInt(at[1]) + 2));
    }

    /** Clicks the field, clears it and types the text. */
    static void fill(String label, String text) {
        click(label);
        for (int i = value(label).length(); i > 0; i--) run("key backspace");
        run("type " + text);
    }

    /** Whether the screen's last frame drew text containing this. */
    static boolean shows(String text) {
        mc().render();
        return mc().lastFrameTexts().stream().anyMatch(t -> t.contains(text));
    }

    static List<String> received() {
        return mc().getSingleplayerServer().received;
    }

    static String chat() {
        return String.join("\n", mc().player.chat.stream().map(c -> c.getString()).toList());
    }

    /** Ticks until done, or for at most 15 s. */
    static void tickUntil(BooleanSupplier done) {
        for (long end = System.nanoTime() + 15_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; sleep(5)) run("tick");
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
