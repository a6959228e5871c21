// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.client.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.WorldData;

/**
 * The singleplayer server. It records every command it receives and carries out only the two the
 * mod waits on, "gamemode <mode>" and "effect give @s <effect> [seconds]", for a player with
 * permission level 2.
 */
public class IntegratedServer {
    private final Minecraft minecraft;
    private final String levelName;
    public final List<String> received = new CopyOnWriteArrayList<>();

    public IntegratedServer(Minecraft minecraft, String levelName) {
        this.minecraft = minecraft;
        this.levelName = levelName;
    }

    public WorldData getWorldData() {
        return () -> levelName;
    }

    public boolean isPublished() {
        return false;
    }

    public void receive(String command) {
        received.add(command);
        if (minecraft.player == null || !minecraft.player.hasPermissions(2)) return;
        String[] words = command.strip().split("\\s+");
        if (words.length == 2 && words[0].equals("gamemode") && GameType.byName(words[1]) != null)
            minecraft.gameMode.setLocalMode(GameType.byName(words[1]));
        else if (words.length >= 4 && words[0].equals("effect") && words[1].equals("give") && words[2].equals("@s"))
            BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(words[3])).ifPresent(effect ->
                    minecraft.player.addEffect(effect, 20 * (words.length > 4 ? Integer.parseInt(words[4]) : 30)));
    }
}
