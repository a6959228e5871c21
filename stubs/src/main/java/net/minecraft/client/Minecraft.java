// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.client;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The game client: its screen, the world it has joined, and the work each tick runs. */
public class Minecraft {
    /** The GUI size in scaled pixels that screens are laid out in. */
    public static final int GUI_WIDTH = 960;
    public static final int GUI_HEIGHT = 540;
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public Level level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public HitResult hitResult;
    private ClientPacketListener connection;
    private IntegratedServer singleplayerServer;
    private final SoundManager soundManager = new SoundManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int mouseX;
    private int mouseY;
    private GuiGraphics lastFrame = new GuiGraphics();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Closes the old screen (removed) and sets the new one up at the GUI size. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Queues work for the next client tick; any thread may call it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, advances the world, posts ClientTickEvent.Post, ticks and draws the screen. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.remove().run();
        if (level != null) level.setDayTime(level.getDayTime() + 1);
        if (player != null) player.tickEffects();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (screen != null) screen.tick();
        render();
    }

    /** Moves the pointer and draws a frame, as the game does between input events. */
    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        render();
    }

    /** Draws a frame of the current screen. */
    public void render() {
        lastFrame = new GuiGraphics();
        if (screen != null) screen.render(lastFrame, mouseX, mouseY, 0F);
    }

    /** The text the last frame drew. */
    public List<String> lastFrameTexts() {
        return lastFrame.texts;
    }

    /** Joins a new singleplayer world: a level, a player in survival, a server and the connection to it. */
    public void joinWorld(String levelName) {
        level = new Level();
        player = new LocalPlayer(level);
        gameMode = new MultiPlayerGameMode();
        singleplayerServer = new IntegratedServer(this, levelName);
        connection = new ClientPacketListener(singleplayerServer);
    }

    public void disconnect() {
        level = null;
        player = null;
        gameMode = null;
        hitResult = null;
        connection = null;
        singleplayerServer = null;
        setScreen(null);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Only singleplayer worlds are joined here, so there is never a server entry. */
    public ServerData getCurrentServer() {
        return null;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MobEffectTextureManager getMobEffectTextures() {
        return mobEffectTextures;
    }
}
