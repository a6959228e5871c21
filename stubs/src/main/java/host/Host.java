// Stand-in for the host: plays the game's and the loader's part in starting the mod, then takes a player's input.
package host;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.soltetra.ucg.Ucg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

/**
 * Boots the mod as the game and its loader do, once a JVM, and turns lines of input into a
 * player's actions, answering with what the game would show. The lines:
 * <pre>
 * /ucg settings          a command: client commands first, any other goes to the server
 * chat hello             a chat line
 * key u|escape|enter|backspace|up|down
 * click X Y [ctrl]       left press and release; middle X Y [ctrl] the same with the middle button
 * type some text         typed into the focused widget
 * scroll X Y AMOUNT      the wheel, up is positive
 * tick [N]               client ticks (one by default)
 * container              an inventory screen: a stick x5 at (100,100), a named, damaged sword at (118,100)
 * aim pig|zombie|player|none
 * config                 the mod list's config button
 * permission N | leave | join | quit
 * </pre>
 */
public final class Host {
    private static Host instance;
    public final Minecraft mc = Minecraft.getInstance();
    public final ModContainer container;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private Object shownPlayer;
    private int shownChat;
    private int shownCommands;
    private int shownOpened;
    private int shownSounds;
    private String shownClipboard = "";
    private String shownScreen = "";

    private Host(Path gameDir) throws IOException {
        Files.createDirectories(gameDir);
        FMLPaths.loadAbsolutePaths(gameDir);
        container = new ModContainer(new ModInfo(Ucg.ID, "Soltetra Command Generator"));
        ModList.of(List.of(new ModContainer(new ModInfo("minecraft", "Minecraft")),
                new ModContainer(new ModInfo("neoforge", "NeoForge")), container));
        IEventBus modBus = BusBuilder.builder().build();
        new Ucg(modBus, container);
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        joinWorld();
    }

    /** Boots the mod in gameDir the first time; later calls return the same host. */
    public static synchronized Host boot(Path gameDir) throws IOException {
        if (instance == null) instance = new Host(gameDir);
        return instance;
    }

    /** Joins a new singleplayer world; its tags arrive and the resources reload. */
    public void joinWorld() {
        mc.joinWorld("New World");
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
        reloadListeners.forEach(l -> l.onResourceManagerReload(new net.minecraft.server.packs.resources.ResourceManager() {
        }));
    }

    /** Carries out one line of input and returns what the game shows after it. */
    public String run(String line) {
        String[] w = line.strip().split("\\s+");
        try {
            if (line.startsWith("/")) command(line.substring(1));
            else switch (w[0]) {
                case "chat" -> {
                    if (mc.player != null) mc.player.displayClientMessage(Component.literal("<Player> " + line.strip().substring(4).strip()), false);
                }
                case "key" -> key(w[1]);
                case "click", "middle" -> press(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w[0].equals("click") ? 0 : 2, w.length > 3 && w[3].equals("ctrl"));
                case "type" -> {
                    if (mc.screen != null) for (char c : line.stripLeading().substring(5).toCharArray()) mc.screen.charTyped(c, 0);
                }
                case "scroll" -> {
                    if (mc.screen != null) mc.screen.mouseScrolled(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
                }
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) mc.tick();
                }
                case "container" -> mc.setScreen(new AbstractContainerScreen<Void>(Component.literal("Chest"), List.of(
                        new Slot(new ItemStack(item("stick"), 5, new CompoundTag()), 100, 100),
                        new Slot(new ItemStack(item("diamond_sword"), 1, swordComponents()), 118, 100),
                        new Slot(null, 136, 100))) {
                });
                case "aim" -> mc.hitResult = w[1].equals("none") || mc.level == null ? null : new EntityHitResult(w[1].equals("player")
                        ? mc.player : BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(w[1])).create(mc.level));
                case "config" -> mc.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, mc.screen));
                case "permission" -> {
                    if (mc.player != null) mc.player.setPermissionLevel(Integer.parseInt(w[1]));
                }
                case "leave" -> mc.disconnect();
                case "join" -> joinWorld();
                default -> {
                    return "unknown input: " + line + "\n";
                }
            }
        } catch (RuntimeException e) {
            return "failed: " + e + "\n" + shown();
        }
        return shown();
    }

    private void command(String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack());
        } catch (CommandSyntaxException e) {
            if (mc.getConnection() != null) mc.getConnection().sendCommand(command);
        }
    }

    private void key(String name) {
        int code = switch (name) {
            case "escape" -> InputConstants.KEY_ESCAPE;
            case "enter" -> InputConstants.KEY_RETURN;
            case "backspace" -> InputConstants.KEY_BACKSPACE;
            case "up" -> 265;
            case "down" -> 264;
            default -> Character.toUpperCase(name.charAt(0));
        };
        if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
        else for (KeyMapping mapping : mc.options.keyMappings) if (mapping.matches(code)) mapping.click();
    }

    /** A press goes to the screen event first, or with no screen to the world's input event. */
    private void press(int x, int y, int button, boolean ctrl) {
        Screen.setControlDown(ctrl);
        mc.moveMouse(x, y);
        try {
            Screen screen = mc.screen;
            if (screen == null) {
                NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, 1, ctrl ? 2 : 0));
                NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, 0, ctrl ? 2 : 0));
                return;
            }
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button)).isCanceled())
                screen.mouseClicked(x, y, button);
            if (mc.screen != null) mc.screen.mouseReleased(x, y, button);
        } finally {
            Screen.setControlDown(false);
        }
    }

    private static net.minecraft.world.item.Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(id));
    }

    private static CompoundTag swordComponents() {
        CompoundTag components = new CompoundTag();
        components.put("minecraft:custom_name", StringTag.valueOf("{\"text\":\"Blade\"}"));
        components.put("minecraft:damage", IntTag.valueOf(5));
        return components;
    }

    /**
     * What changed since the last answer: chat, the server's commands, clipboard, opened files,
     * sounds, and the screen after a frame: all of it when another screen shows, else the rows
     * that changed.
     */
    private String shown() {
        StringBuilder out = new StringBuilder();
        if (mc.player != shownPlayer) {
            shownPlayer = mc.player;
            shownChat = 0;
            shownCommands = 0;
        }
        if (mc.player != null)
            for (; shownChat < mc.player.chat.size(); shownChat++) out.append("chat: ").append(mc.player.chat.get(shownChat).getString()).append('\n');
        if (mc.getSingleplayerServer() != null)
            for (List<String> received = mc.getSingleplayerServer().received; shownCommands < received.size(); shownCommands++)
                out.append("server received: /").append(received.get(shownCommands)).append('\n');
        if (!mc.keyboardHandler.getClipboard().equals(shownClipboard)) {
            shownClipboard = mc.keyboardHandler.getClipboard();
            out.append("clipboard: ").append(shownClipboard).append('\n');
        }
        for (; shownOpened < Util.OS.OPENED.size(); shownOpened++) out.append("opened: ").append(Util.OS.OPENED.get(shownOpened)).append('\n');
        for (var sounds = mc.getSoundManager().played; shownSounds < sounds.size(); shownSounds++) out.append("sound: ").append(sounds.get(shownSounds)).append('\n');
        mc.render();
        String screen = describe();
        String header = screen.substring(0, screen.indexOf('\n') + 1);
        if (!shownScreen.startsWith(header)) out.append(screen);
        else {
            List<String> before = List.of(shownScreen.split("\n"));
            for (String row : screen.split("\n")) if (!before.contains(row)) out.append("  now:").append(row.substring(1)).append('\n');
        }
        shownScreen = screen;
        return out.toString();
    }

    /** The screen's class and title, each widget with its place, size, text, value and state, then the text it drew. */
    public String describe() {
        Screen screen = mc.screen;
        if (screen == null) return "screen: none\n";
        StringJoiner out = new StringJoiner("\n", "", "\n");
        out.add("screen: " + name(screen.getClass()) + " \"" + screen.getTitle().getString() + "\"");
        for (AbstractWidget w : screen.children()) {
            String name = name(w.getClass());
            out.add("  " + name + " (" + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight() + ") \""
                    + w.getMessage().getString() + "\"" + (w instanceof EditBox e ? " = \"" + e.getValue() + "\"" : "")
                    + (w.active ? "" : " inactive") + (w.visible ? "" : " hidden") + (w.isFocused() ? " focused" : ""));
        }
        for (String text : mc.lastFrameTexts()) out.add("  text " + text);
        return out.toString();
    }

    /** An anonymous class goes by the class it extends. */
    private static String name(Class<?> type) {
        return type.getSimpleName().isEmpty() ? type.getSuperclass().getSimpleName() : type.getSimpleName();
    }

    public static void main(String[] args) throws IOException {
        Host host = boot(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.print(host.run("tick"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            System.out.print(host.run(line));
        }
        host.mc.disconnect();
        System.exit(0);
    }
}
