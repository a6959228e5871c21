/*
 * Checks that ClientController.execute accepts or refuses each batch of commands as a whole and
 * reports refusals in chat, which lastChat reads. The checks cover a queue limit of 100 commands,
 * blank or multi-line entries, overlong lines, an active click lock and having no world. Each test
 * starts from Game.fresh, and the batch sizes below add up only if the queue is empty at that
 * point.
 */
package dev.soltetra.ucg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.soltetra.ucg.client.ClientController;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientControllerTest {
    private final Minecraft mc = Game.mc();

    /**
     * Returns an empty string when chat is empty, so the endsWith checks fail as assertions rather
     * than throwing.
     */
    private String lastChat() {
        List<Component> chat = mc.player.chat;
        return chat.isEmpty() ? "" : chat.getLast().getString();
    }

    @BeforeEach
    void fresh() {
        Game.fresh();
    }

    @Test
    void executeRejectsWholeBatches() {
        // An empty batch is refused with the same queue-limit message as an overfull one.
        assertFalse(ClientController.execute(List.of()));
        assertTrue(lastChat().endsWith("would take the queue past 100 commands."));
        // 60 are queued, so 41 more would make 101 and are refused; a refused batch adds nothing,
        // so 40 later reach exactly 100 and pass.
        assertTrue(ClientController.execute(Collections.nCopies(60, "/say a")));
        assertFalse(ClientController.execute(Collections.nCopies(41, "/say b")));
        // One blank entry refuses the whole batch, including the valid line before it.
        assertFalse(ClientController.execute(List.of("/say ok", " ")));
        assertTrue(lastChat().endsWith("has a line break."));
        assertFalse(ClientController.execute(List.of("/say a\r/op me")));
        // "/say " plus 32,763 characters is 32,768 characters in all, and that length is refused.
        assertFalse(ClientController.execute(List.of("/say " + "x".repeat(32_763))));
        assertTrue(ClientController.execute(Collections.nCopies(40, "/say c")));
    }

    @Test
    void executeNeedsAWorldAndNoLock() {
        // Any remaining lock ticks refuse execution with the lock message.
        ClientController.storage.clicks.remainingTicks = 10;
        assertFalse(ClientController.execute(List.of("/say locked")));
        assertTrue(lastChat().endsWith("Soltetra non amat molestos homines."));
        ClientController.storage.clicks.remainingTicks = 0;
        // With the lock cleared, leaving the world alone is enough to refuse.
        mc.disconnect();
        assertFalse(ClientController.execute(List.of("/say alone")));
    }
}
