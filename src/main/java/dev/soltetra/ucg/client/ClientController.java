/*
 * Client-side hub that turns chat commands, a key press and Ctrl+middle-clicks into actions:
 * opening the generator screen, queueing commands for the server, and copying /give or /summon
 * commands to the clipboard. All state is static and driven by the post-tick handler. That handler
 * resets state when the connection changes, opens requested screens, sends one queued command
 * every few ticks, and switches the player to creative while a mod-owned screen is open. Each
 * action that sends or copies first asks Wrath whether the lock is active.
 */
package dev.soltetra.ucg.client;

import dev.soltetra.ucg.Ucg;
import dev.soltetra.ucg.data.Storage;
import dev.soltetra.ucg.search.ItemIndex;
import dev.soltetra.ucg.ui.UcgOwnedScreen;
import dev.soltetra.ucg.ui.UcgScreen;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.StringJoiner;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

import org.lwjgl.glfw.GLFW;

public final class ClientController {
    private ClientController() {
    }

    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Null until initialize runs; every method here that touches storage or wrath relies on that
     * call having happened first.
     */
    public static Storage storage;
    public static final ItemIndex ITEMS = new ItemIndex();
    public static Wrath wrath;

    /**
     * Last seen connection, compared by identity each tick; any change, whether joining, leaving
     * or switching servers, resets the queue and the creative state.
     */
    private static Object connection;
    /**
     * Set by the command or the key and consumed in the next tick, so the screen is always opened
     * from the tick handler.
     */
    private static boolean requestOpen;
    private static boolean requestSettings;
    /**
     * Whether a mod-owned screen was open in the previous tick; only the false-to-true change
     * starts creative.
     */
    private static boolean lastOurs;
    /**
     * creativeRequested marks that the creative command was sent, creativeSeen that the server
     * applied it, and previousMode is the mode to restore.
     */
    private static boolean creativeRequested;
    private static boolean creativeSeen;
    private static GameType previousMode;
    /**
     * Ticks since the creative request; after 200 ticks without creative the request is abandoned.
     */
    private static int modeTicks;
    private static int sendDelay;
    private static final Deque<String> queue = new ArrayDeque<>();

    public static void initialize(IEventBus bus) {
        storage = new Storage(FMLPaths.CONFIGDIR.get().resolve(Ucg.ID));
        wrath = new Wrath(storage);
        NeoForge.EVENT_BUS.addListener(ClientController::tick);
        NeoForge.EVENT_BUS.addListener(ClientController::commands);
        NeoForge.EVENT_BUS.addListener(ClientController::inventoryClick);
        NeoForge.EVENT_BUS.addListener(ClientController::worldClick);
        // Tag updates and resource reloads both rebuild the item index on the client thread,
        // skipped when no level is loaded; joining a world triggers the rebuild from tick instead.
        NeoForge.EVENT_BUS.addListener((TagsUpdatedEvent e) -> MC.execute(() -> {
            if (MC.level != null) ITEMS.reload();
        }));
        bus.addListener((RegisterClientReloadListenersEvent e) ->
                e.registerReloadListener((ResourceManagerReloadListener) manager -> MC.execute(() -> {
                    if (MC.level != null) ITEMS.reload();
                })));
        // Runs storage.flush on its own thread during JVM shutdown, not on the client thread.
        Runtime.getRuntime().addShutdownHook(new Thread(storage::flush, "ucg-save-on-exit"));
    }

    /**
     * /ucg opens the screen and /ucg settings opens it in settings mode; both only set flags that
     * tick consumes.
     */
    private static void commands(RegisterClientCommandsEvent e) {
        e.getDispatcher().register(Commands.literal(Ucg.ID)
                .executes(c -> {
                    requestOpen = true;
                    return 1;
                })
                .then(Commands.literal("settings").executes(c -> {
                    requestOpen = true;
                    requestSettings = true;
                    return 1;
                })));
    }

    /**
     * Drops the message silently when there is no player.
     */
    public static void message(Component c) {
        if (MC.player != null)
            MC.player.displayClientMessage(Component.literal("[UCG] ").withStyle(ChatFormatting.GOLD).append(c), false);
    }

    public static void message(String key, Object... args) {
        message(Component.translatable(key, args));
    }

    public static void copy(String text) {
        MC.keyboardHandler.setClipboard(text);
        message("ucg.copied");
    }

    /**
     * All-or-nothing: fails with a chat message when not in a world, when locked, when the batch
     * is empty or would push the queue past 100 (95 queued plus 6 new fails), or when any entry is
     * null, blank, longer than 32,767 characters or contains a line break. Returns true only when
     * every command was queued.
     */
    public static boolean execute(List<String> commands) {
        if (MC.player == null || MC.getConnection() == null) {
            message("ucg.need_world");
            return false;
        }
        if (wrath.blocked()) {
            wrath.lockMessage();
            return false;
        }
        if (commands.isEmpty() || commands.size() + queue.size() > 100) {
            message("ucg.queue_full");
            return false;
        }
        for (String c : commands)
            if (c == null || c.isBlank() || c.length() > 32_767 || c.contains("\n") || c.contains("\r")) {
                message("ucg.invalid_command");
                return false;
            }
        queue.addAll(commands);
        message("ucg.queued", commands.size());
        return true;
    }

    public static void cancelQueue() {
        queue.clear();
    }

    /**
     * Order matters: connection changes are handled first so a new world starts with an empty
     * queue, then screen requests, index and wrath ticks and creative switching, and sending last
     * because it needs a player and connection.
     */
    private static void tick(ClientTickEvent.Post e) {
        if (MC.getConnection() != connection) {
            connection = MC.getConnection();
            queue.clear();
            clearCreative();
            lastOurs = false;
            wrath.disconnected();
            // A non-null new connection means a world was joined, so the item index is rebuilt for
            // it.
            if (connection != null) ITEMS.reload();
        }
        while (Ucg.OPEN.consumeClick()) if (MC.screen == null && MC.player != null) requestOpen = true;
        if (requestOpen) {
            requestOpen = false;
            boolean settings = requestSettings;
            requestSettings = false;
            // Settings mode opens even without a world or while locked; the normal screen needs a
            // player and no active lock.
            if (MC.player == null && !settings) message("ucg.need_world");
            else if (!settings && wrath.blocked()) wrath.lockMessage();
            else MC.setScreen(new UcgScreen(null, settings));
        }
        ITEMS.tick();
        wrath.tick();
        boolean ours = MC.screen instanceof UcgOwnedScreen;
        if (ours && !lastOurs) startCreative();
        tickCreative(ours);
        lastOurs = ours;
        if (MC.player == null || MC.getConnection() == null) return;
        // An active lock drops whatever is still queued.
        if (wrath.blocked()) queue.clear();
        if (sendDelay > 0) sendDelay--;
        // Queued commands are sent one at a time with a short pause in between
        if (!queue.isEmpty() && sendDelay == 0) {
            // sendCommand takes the command without its slash, while history keeps exactly one:
            // 'give @p stone' is sent unchanged and remembered as '/give @p stone'.
            String c = queue.removeFirst().strip();
            try {
                MC.getConnection().sendCommand(c.startsWith("/") ? c.substring(1) : c);
                storage.remember(c.startsWith("/") ? c : "/" + c);
            } catch (RuntimeException ex) {
                // A failed send discards the rest of the queue.
                message("ucg.send_failed", ex.getMessage());
                queue.clear();
            }
            // Set even after a failure; counting 4 down to 0 over the next ticks means one command
            // every fourth tick.
            sendDelay = 4;
        }
    }

    /**
     * Requests creative only when autoCreative is on, a world and connection exist, no request is
     * pending, and the player is not already creative but has permission level 2; the current mode
     * is saved for restoring.
     */
    private static void startCreative() {
        if (!storage.config.autoCreative || MC.player == null || MC.gameMode == null || MC.getConnection() == null || creativeRequested)
            return;
        previousMode = MC.gameMode.getPlayerMode();
        if (previousMode == GameType.CREATIVE) {
            previousMode = null;
            return;
        }
        if (!MC.player.hasPermissions(2)) {
            message("ucg.creative_permission");
            previousMode = null;
            return;
        }
        creativeRequested = true;
        creativeSeen = false;
        modeTicks = 0;
        MC.getConnection().sendCommand("gamemode creative");
    }

    /**
     * Once creative has been seen and the mod screen closes, restores the saved mode if still
     * creative; gives up after 200 ticks without creative, or when the mode leaves creative while
     * a mod screen is open.
     */
    private static void tickCreative(boolean ours) {
        if (!creativeRequested || MC.gameMode == null || MC.getConnection() == null) return;
        modeTicks++;
        if (MC.gameMode.getPlayerMode() == GameType.CREATIVE) creativeSeen = true;
        if (!ours && creativeSeen) {
            if (MC.gameMode.getPlayerMode() == GameType.CREATIVE && previousMode != null)
                MC.getConnection().sendCommand("gamemode " + previousMode.getName());
            clearCreative();
        } else if ((!creativeSeen && modeTicks > 200) || (creativeSeen && MC.gameMode.getPlayerMode() != GameType.CREATIVE))
            clearCreative();
    }

    private static void clearCreative() {
        creativeRequested = false;
        creativeSeen = false;
        previousMode = null;
    }

    /**
     * Ctrl+middle-click on an occupied slot of a container screen copies a /give for that stack
     * and cancels the click; while locked, the click is cancelled and nothing is copied.
     */
    private static void inventoryClick(ScreenEvent.MouseButtonPressed.Pre e) {
        if (e.getButton() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE || !Screen.hasControlDown() || !(e.getScreen() instanceof AbstractContainerScreen<?> container))
            return;
        if (wrath.blocked()) {
            wrath.lockMessage();
            e.setCanceled(true);
            return;
        }
        Slot slot = container.getSlotUnderMouse();
        if (slot == null || !slot.hasItem() || MC.level == null) return;
        e.setCanceled(true);
        try {
            copy(giveFor(slot.getItem()));
        } catch (RuntimeException ex) {
            message("ucg.copy_failed", ex.getMessage());
        }
    }

    /**
     * Builds '/give <target> <id>[components] <count>': each key of the saved components patch
     * becomes key=value, while a key starting with '!' stands alone. Keys are sorted, so output is
     * stable; an empty patch omits the brackets, e.g. '/give <target> minecraft:stone 3'. Needs
     * MC.level for registry access.
     */
    public static String giveFor(ItemStack stack) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        CompoundTag encoded = (CompoundTag) stack.save(MC.level.registryAccess());
        CompoundTag patch = encoded.getCompound("components");
        StringJoiner components = new StringJoiner(",", "[", "]");
        for (String key : new TreeSet<>(patch.getAllKeys()))
            components.add(key.startsWith("!") ? key : key + "=" + patch.get(key));
        return "/give " + storage.config.defaultTarget + " " + id
                + (patch.isEmpty() ? "" : components.toString()) + " " + stack.getCount();
    }

    private static void worldClick(InputEvent.MouseButton.Pre e) {
        // This applies only to a press with no screen open while aiming at an entity.
        if (MC.screen != null || e.getButton() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE || e.getAction() != GLFW.GLFW_PRESS || !Screen.hasControlDown()
                || !(MC.hitResult instanceof EntityHitResult hit))
            return;
        // The press is cancelled even when locked or when the entity cannot be summoned.
        e.setCanceled(true);
        if (wrath.blocked()) {
            wrath.lockMessage();
            return;
        }
        try {
            Entity entity = hit.getEntity();
            if (!entity.getType().canSummon()) {
                message("ucg.not_summonable");
                return;
            }
            CompoundTag tag = new CompoundTag();
            entity.saveWithoutId(tag);
            stripIdentity(tag);
            // The entity's NBT follows '~ ~ ~', so the copy appears at the position of whoever
            // runs the command.
            copy("/summon " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " ~ ~ ~ " + tag);
        } catch (RuntimeException ex) {
            message("ucg.copy_failed", ex.getMessage());
        }
    }

    // Removes per-instance data so the summoned copy gets its own identity and position
    private static void stripIdentity(CompoundTag tag) {
        for (String key : List.of("UUID", "UUIDMost", "UUIDLeast", "Pos", "Motion", "Dimension", "PortalCooldown", "Leash"))
            tag.remove(key);
        // Riders are nested compounds under Passengers and are stripped recursively; without
        // Passengers the list is empty and the loop does nothing.
        ListTag passengers = tag.getList("Passengers", net.minecraft.nbt.Tag.TAG_COMPOUND);
        for (int i = 0; i < passengers.size(); i++) stripIdentity(passengers.getCompound(i));
    }
}
