/*
 * Counts clicks on a pot shown in the mod's UI, answering each with a random phrase. With wrath
 * enabled, the hundredth click makes a lock pending; after a random 3 to 10 second delay, tick
 * blinds the player or shows WrathScreen, turns wrath off and starts a 24,000-tick lock during
 * which ClientController refuses actions. The remaining time counts down with the world's day time
 * through WrathClock and is kept in storage, so the lock outlasts restarts.
 */
package dev.soltetra.ucg.client;

import dev.soltetra.ucg.data.Storage;
import dev.soltetra.ucg.ui.WrathScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;

import org.slf4j.LoggerFactory;

public final class Wrath {
    private final Storage storage;
    private final List<String> phrases;
    private final Random random = new Random();
    /**
     * System.nanoTime when a pending lock fires; 0 means unset, and tick recomputes it, so a
     * pending lock restored from storage still fires.
     */
    private long deadline;
    private int checkpoint;
    private String phrase = "";
    /**
     * Time after which WrathScreen is shown if blindness has not arrived; 0 when idle.
     */
    private long fallbackUntil;

    public String phrase() {
        return phrase;
    }

    public Wrath(Storage storage) {
        this.storage = storage;
        List<String> p;
        // Non-blank lines of the bundled list; a missing or empty resource or any read error falls
        // back to two built-in phrases, so click always has one to pick.
        try (InputStream in = Wrath.class.getResourceAsStream("/assets/ucg/phrases.txt")) {
            if (in == null) throw new IOException();
            p = new BufferedReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).lines().filter(s -> !s.isBlank()).toList();
            if (p.isEmpty()) throw new IOException();
        } catch (Exception e) {
            p = List.of("The Jugs are watching.", "Vasa non mentiuntur.");
        }
        phrases = p;
    }

    public boolean blocked() {
        return storage.clicks.remainingTicks > 0L;
    }

    public boolean potVisible() {
        // The pot is hidden while a lock is active, and while one is pending unless wrath is
        // disabled.
        return !blocked() && (!storage.config.enableWrath || !storage.clicks.pending);
    }

    public void lockMessage() {
        ClientController.message(Component.literal("Soltetra non amat molestos homines."));
    }

    public void toggle(boolean enabled) {
        // Enabling after it was off replaces the click record with a new one; disabling cancels
        // both a pending and an active lock.
        if (enabled && !storage.config.enableWrath) storage.clicks = new Storage.Clicks();
        storage.config.enableWrath = enabled;
        if (!enabled) { storage.clicks.pending = false; storage.clicks.remainingTicks = 0L; }
        deadline = 0L;
        fallbackUntil = 0L;
        storage.saveConfig();
        storage.saveClicks();
    }

    public void click() {
        if (!potVisible()) return;
        phrase = phrases.get(random.nextInt(phrases.size()));
        // Saturates at Long.MAX_VALUE instead of wrapping negative.
        if (storage.clicks.count < Long.MAX_VALUE) storage.clicks.count++;
        // Fires once per click record: triggered stays set, so clicks past 100 schedule nothing
        // more.
        if (storage.config.enableWrath && !storage.clicks.triggered && storage.clicks.count >= 100) {
            storage.clicks.triggered = true;
            storage.clicks.pending = true;
            // nextInt(7_001) gives 0 to 7,000, so the delay is 3,000 to 10,000 ms, converted to
            // nanoseconds.
            deadline = System.nanoTime() + (3_000L + random.nextInt(7_001)) * 1_000_000L;
        }
        storage.saveClicks();
    }

    /**
     * Drops only in-memory timers; a pending lock stays saved and gets a new deadline on the next
     * tick in a world.
     */
    public void disconnected() {
        deadline = 0L;
        fallbackUntil = 0L;
        storage.saveClicks();
    }

    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // If blindness shows up, the server command worked and no screen is needed; after 750 ms
        // without it, WrathScreen appears instead.
        if (fallbackUntil > 0L) {
            if (mc.player.hasEffect(MobEffects.BLINDNESS)) fallbackUntil = 0L;
            else if (System.nanoTime() >= fallbackUntil) {
                fallbackUntil = 0L;
                mc.setScreen(new WrathScreen());
            }
        }
        Storage.Clicks c = storage.clicks;
        if (storage.config.enableWrath && c.pending) {
            if (deadline == 0L) deadline = System.nanoTime() + (3_000L + random.nextInt(7_001)) * 1_000_000L;
            if (System.nanoTime() >= deadline) {
                c.pending = false;
                // The lock lasts 24,000 ticks, one in-game day; blockedUntil is the day time when
                // it ends.
                c.remainingTicks = 24_000L;
                c.lastDayTime = mc.level.getDayTime();
                c.blockedUntil = c.lastDayTime + 24_000L;
                c.clockWorld = worldId();
                deadline = 0L;
                // Turning wrath off means no further lock is armed until toggle enables it again,
                // which also starts a new click record.
                storage.config.enableWrath = false;
                storage.saveConfig();
                storage.saveClicks();
                ClientController.cancelQueue();
                mc.setScreen(null);
                try {
                    mc.getSoundManager().play(new SimpleSoundInstance(
                            SoundEvents.AMBIENT_CAVE.value().getLocation(),
                            SoundSource.MASTER,
                            3F,
                            1F,
                            RandomSource.create(),
                            false,
                            0,
                            SoundInstance.Attenuation.NONE,
                            0D,
                            0D,
                            0D,
                            true));
                } catch (RuntimeException e) {
                    LoggerFactory.getLogger("UCG").warn("Could not play ambient.cave", e);
                }
                // With permission level 2 the server applies 3 seconds of blindness without
                // particles and the screen waits as fallback; otherwise WrathScreen is shown at
                // once.
                if (mc.player.hasPermissions(2) && mc.getConnection() != null) {
                    mc.getConnection().sendCommand("effect give @s blindness 3 0 true");
                    fallbackUntil = System.nanoTime() + 750_000_000L;
                } else {
                    mc.setScreen(new WrathScreen());
                }
            }
        }
        if (c.remainingTicks > 0L) {
            long old = c.remainingTicks;
            // Subtracts day time elapsed since the last tick; a changed world id only rebases the
            // reference, and a backwards clock subtracts nothing. Remaining 24,000, last 1,000,
            // now 1,020 in the same world leaves 23,980.
            var s = WrathClock.step(c.remainingTicks, c.lastDayTime, c.clockWorld, mc.level.getDayTime(), worldId());
            c.remainingTicks = s.remaining();
            c.lastDayTime = s.lastDayTime();
            c.clockWorld = s.world();
            c.blockedUntil = c.lastDayTime + c.remainingTicks;
            // Saves every 100 ticks while locked and at once when the count reaches zero.
            if (++checkpoint >= 100 || (old > 0L && c.remainingTicks == 0L)) {
                checkpoint = 0;
                storage.saveClicks();
            }
        }
    }

    /**
     * Server address or singleplayer world name, else 'local', plus the dimension, e.g.
     * 'local/minecraft:overworld'; needs mc.level to be set.
     */
    private static String worldId() {
        Minecraft mc = Minecraft.getInstance();
        String server = mc.getCurrentServer() != null
                ? mc.getCurrentServer().ip
                : mc.getSingleplayerServer() != null
                        ? mc.getSingleplayerServer().getWorldData().getLevelName()
                        : "local";
        return server + "/" + mc.level.dimension().location();
    }
}
