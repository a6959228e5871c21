// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.client.multiplayer;

import net.minecraft.client.server.IntegratedServer;

/** The connection to the server: each command goes to it as sent. */
public class ClientPacketListener {
    private final IntegratedServer server;

    public ClientPacketListener(IntegratedServer server) {
        this.server = server;
    }

    /** Sends a command, without its slash. */
    public void sendCommand(String command) {
        server.receive(command);
    }
}
