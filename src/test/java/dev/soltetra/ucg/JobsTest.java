/*
 * Plays each job end to end through the shared host, as a player would, with typed lines, key
 * presses, clicks on widget centres or on drawn text, and ticks. Each test then checks the screen,
 * chat, clipboard, the commands the integrated server received and the JSON files under
 * config/ucg. Every test starts from Game.fresh but reads and writes one shared Storage, so
 * presets, history and click counts set earlier in a test are seen by later steps. The helpers
 * open the main screen and pick a generator by its drawn "/name" label, click a field's side
 * button, and flush storage before a file is read.
 */
package dev.soltetra.ucg;

import static dev.soltetra.ucg.Game.chat;
import static dev.soltetra.ucg.Game.click;
import static dev.soltetra.ucg.Game.clickText;
import static dev.soltetra.ucg.Game.fill;
import static dev.soltetra.ucg.Game.mc;
import static dev.soltetra.ucg.Game.received;
import static dev.soltetra.ucg.Game.run;
import static dev.soltetra.ucg.Game.shows;
import static dev.soltetra.ucg.Game.tickUntil;
import static dev.soltetra.ucg.Game.value;
import static dev.soltetra.ucg.Game.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.data.Storage;
import dev.soltetra.ucg.ui.ColorScreen;
import dev.soltetra.ucg.ui.CommandReviewScreen;
import dev.soltetra.ucg.ui.ItemBrowserScreen;
import dev.soltetra.ucg.ui.PropertyBrowserScreen;
import dev.soltetra.ucg.ui.RegistryBrowserScreen;
import dev.soltetra.ucg.ui.TagValueScreen;
import dev.soltetra.ucg.ui.TextInputScreen;
import dev.soltetra.ucg.ui.UcgScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of JOBS.md, played through the host as a player would. */
class JobsTest {
    private final Storage storage = Game.storage();

    @BeforeEach
    void fresh() {
        Game.fresh();
    }

    /**
     * "/ucg" alone shows no screen (j1 checks this); the tick after it opens the screen, and then
     * the generator's drawn label is clicked.
     */
    private static void open(String generator) {
        run("/ucg", "tick");
        clickText("/" + generator);
    }

    /** Clicks the side button (Find or Color) of a form field. */
    private static void side(String field) {
        // Side buttons sit right of their field: a field at x 100 and width 200 is clicked at x
        // 320, 10 px below its top.
        AbstractWidget w = widget(field);
        run("click " + (w.getX() + w.getWidth() + 20) + " " + (w.getY() + 10));
    }

    private static String read(Path file) throws IOException {
        // Flushes the shared storage first, so the file includes changes made earlier in the test.
        ClientController.storage.flush();
        return Files.readString(file);
    }

    @Test
    void j1LoadsTheMod() {
        assertTrue(mc().options.keyMappings.contains(Ucg.OPEN));
        // Boot has registered the key mapping and the config screen factory and has written
        // config.json before any test step runs.
        assertTrue(Game.HOST.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertTrue(Files.isRegularFile(Game.config("config.json")));
        run("/ucg");
        assertNull(mc().screen);
        run("tick");
        assertInstanceOf(UcgScreen.class, mc().screen);
    }

    @Test
    void j2OpensTheMainScreen() {
        run("key u", "tick");
        assertInstanceOf(UcgScreen.class, mc().screen);
        assertTrue(shows("/give @p minecraft:stone 1"));
        // Without a world, /ucg and a tick leave no screen open.
        run("key escape", "leave", "/ucg", "tick");
        assertNull(mc().screen);
        run("join", "tick");
        // 24,000 lock ticks make /ucg refuse and post the lock message instead.
        storage.clicks.remainingTicks = 24_000;
        run("/ucg", "tick");
        assertNull(mc().screen);
        assertTrue(chat().contains("Soltetra non amat molestos homines."));
    }

    @Test
    void j3OpensTheSettings() {
        // The settings screen opens even after leaving the world, and shows the fresh default
        // target.
        run("leave", "/ucg settings", "tick");
        assertEquals("@p", value("Default target"));
        run("key escape", "config");
        assertInstanceOf(UcgScreen.class, mc().screen);
        assertEquals("Wrath: On", widget("Wrath: On").getMessage().getString());
    }

    @Test
    void j4GeneratesACommand() {
        open("summon");
        fill("Entity", "zombie");
        assertTrue(shows("/summon minecraft:zombie ~ ~ ~"));
        // A non-integer count shows the field error and disables Execute.
        fill("Count", "x");
        assertTrue(shows("count: expected integer"));
        assertFalse(widget("Execute").active);
    }

    @Test
    void j5ExecutesOneCommandEvery4Ticks() {
        open("title");
        // The title job queues three commands; the test waits for the first to arrive and then
        // times the rest.
        click("Execute");
        assertTrue(chat().contains("Queued 3 command(s)."));
        tickUntil(() -> !received().isEmpty());
        assertEquals(List.of("title @p times 10 70 20"), received());
        // Three ticks after the first arrives nothing more has come; the next tick brings the
        // second, and four more bring the third, one every 4 ticks.
        run("tick 3");
        assertEquals(1, received().size());
        run("tick", "tick 4");
        assertEquals("title @p title {\"text\":\"Hello!\"}", received().get(2));
        // History holds the newest command first, with its slash, while the server receives it
        // without the slash.
        assertEquals("/title @p title {\"text\":\"Hello!\"}", storage.history.getFirst());
    }

    @Test
    void j6ReviewsAndEdits() {
        open("give");
        click("Preview");
        assertInstanceOf(CommandReviewScreen.class, mc().screen);
        // Clicking a drawn command selects it for editing, and Enter replaces it in the review
        // list.
        clickText("/give @p minecraft:stone 1");
        fill("Edit command", "/give @p minecraft:stick 3");
        run("key enter");
        assertTrue(shows("/give @p minecraft:stick 3"));
        click("Execute");
        run("tick");
        assertEquals(List.of("give @p minecraft:stick 3"), received());
        click("Copy");
        assertEquals("/give @p minecraft:stick 3", mc().keyboardHandler.getClipboard());
        click("Save");
        fill("Preset name", "Reviewed");
        run("key enter");
        assertEquals(List.of("/give @p minecraft:stick 3"), storage.saved.getLast().commands());
        click("Back");
        assertInstanceOf(UcgScreen.class, mc().screen);
    }

    @Test
    void j7SavesAPreset() throws IOException {
        open("give");
        click("Save");
        // The preset name starts out as the generator's command name.
        assertEquals("/give", value("Preset name"));
        fill("Preset name", "Stone gift");
        click("Save");
        assertInstanceOf(UcgScreen.class, mc().screen);
        String file = read(Game.config("saved_commands.json"));
        // The saved file is pretty-printed, and the generator is stored as its upper-case name.
        assertTrue(file.contains("\"name\": \"Stone gift\"") && file.contains("\"generator\": \"GIVE\""), file);
    }

    @Test
    void j8LoadsAndDeletesSavedAndHistory() throws IOException {
        // The preset and the history entry go straight into storage, so the QoL lists show them
        // without any clicks.
        storage.savePreset(new Storage.Preset("Pig pen", "SUMMON", Map.of("entity", "minecraft:pig", "count", "3"), List.of("/summon minecraft:pig")));
        storage.remember("/say gone");
        run("/ucg", "tick");
        click("QoL");
        clickText("Pig pen");
        click("Load");
        assertEquals("3", value("Count"));
        assertTrue(shows("/summon minecraft:pig ~ ~ ~"));
        click("QoL");
        click("History");
        clickText("/say gone");
        click("Delete");
        assertFalse(storage.history.contains("/say gone"));
        // The same preset also sits in saved_commands_import.json; deleting it clears
        // saved_commands.json and moves the import file under presets/.trash.
        Files.writeString(Game.config("saved_commands_import.json"),
                "[{\"name\":\"Pig pen\",\"generator\":\"SUMMON\",\"fields\":{\"entity\":\"minecraft:pig\",\"count\":\"3\"},\"commands\":[\"/summon minecraft:pig\"]}]");
        click("Saved");
        clickText("Pig pen");
        click("Delete");
        tickUntil(() -> shows("Deleted Pig pen."));
        assertFalse(read(Game.config("saved_commands.json")).contains("Pig pen"));
        assertFalse(Files.exists(Game.config("saved_commands_import.json")));
        try (Stream<Path> trash = Files.walk(Game.config("presets/.trash"))) {
            assertTrue(trash.anyMatch(p -> p.getFileName().toString().endsWith("saved_commands_import.json")));
        }
    }

    @Test
    void j9ExportsImportsAndOpensTheFolder() throws IOException {
        // The slash in the name becomes an underscore in the exported file name.
        storage.savePreset(new Storage.Preset("Out/going", "", Map.of(), List.of("/time set day")));
        run("/ucg", "tick");
        click("QoL");
        clickText("Out/going");
        click("Export");
        tickUntil(() -> shows("Exported to Out_going.json"));
        assertTrue(read(Game.config("presets/Out_going.json")).contains("/time set day"));
        // A JSON file dropped into the presets folder is picked up by Import.
        Files.writeString(Game.config("presets/incoming.json"), "{\"name\":\"Incoming\",\"commands\":[\"/time set noon\"]}");
        click("Import");
        tickUntil(() -> shows("Imported"));
        assertTrue(storage.saved.stream().anyMatch(p -> p.name().equals("Incoming")));
        click("Preset folder");
        // The host records every opened path in Util.OS.OPENED instead of opening a real window.
        tickUntil(() -> !Util.OS.OPENED.isEmpty());
        assertEquals(Game.config("presets").toFile().getAbsoluteFile(), Util.OS.OPENED.getLast().getAbsoluteFile());
    }

    @Test
    void j10FindsAnItem() {
        open("give");
        click("Find");
        assertInstanceOf(ItemBrowserScreen.class, mc().screen);
        run("type sword");
        // Results may take several ticks to appear, so the test waits up to 15 s.
        tickUntil(() -> shows("Diamond Sword"));
        clickText("Diamond Sword");
        assertEquals("minecraft:diamond_sword", value("Item"));
    }

    @Test
    void j11FindsARegistryId() {
        open("enchant");
        click("Find");
        assertInstanceOf(RegistryBrowserScreen.class, mc().screen);
        // "unbr" keeps Unbreaking and filters out Sharpness.
        run("type unbr");
        assertFalse(shows("Sharpness"));
        clickText("Unbreaking");
        assertEquals("minecraft:unbreaking", value("Enchantment"));
        // Moves to the attribute generator and opens its finder through the side button.
        clickText("/attribute");
        side("Attribute");
        run("type attack");
        clickText("Attack Damage");
        assertEquals("minecraft:generic.attack_damage", value("Attribute"));
        assertEquals("2", value("Value"));
    }

    @Test
    void j12PicksProperties() {
        open("give");
        side("Item data");
        assertInstanceOf(PropertyBrowserScreen.class, mc().screen);
        // "lore" hides Custom name; clearing the search brings it back, with its "+" prefix.
        run("type lore");
        assertFalse(shows("Custom name"));
        fill("Search", "");
        clickText("+ Custom name");
        click("Add property");
        click("Apply");
        // The picked component is written in square brackets with its default JSON name.
        assertEquals("[minecraft:custom_name='{\"text\":\"Name\"}']", value("Item data"));
        clickText("/data");
        // /data starts on entity, so Path offers entity keys such as Health; after the "entity"
        // widget is clicked, Path offers Lock instead.
        side("Path");
        assertTrue(shows("+ Health"));
        click("Cancel");
        click("entity");
        side("Path");
        assertTrue(shows("+ Lock"));
    }

    @Test
    void j13EditsAValue() {
        open("summon");
        side("NBT");
        clickText("+ No AI");
        assertInstanceOf(TagValueScreen.class, mc().screen);
        click("On");
        click("Add property");
        clickText("+ Tags");
        // The list entry is typed into a field labelled "0", and the Advanced view then shows it
        // as a JSON-style list.
        clickText("Entry 1");
        fill("0", "namex");
        click("Advanced");
        click("Up");
        assertEquals("[\"namex\"]", value("Advanced"));
        click("Structured");
        click("Add entry");
        click("Add property");
        clickText("+ Health");
        // A non-number disables Add property; 12.5 shows as 12.5f in Advanced, and the Advanced
        // text 5.5f is the value that gets applied.
        fill("Health", "lots");
        assertFalse(widget("Add property").active);
        fill("Health", "12.5");
        click("Advanced");
        assertEquals("12.5f", value("Advanced"));
        fill("Advanced", "5.5f");
        click("Add property");
        click("Apply");
        // Keys come out in name order, not in the order they were added.
        assertEquals("{Health:5.5f,NoAI:0b,Tags:[\"namex\",\"namex\"]}", value("NBT"));
    }

    @Test
    void j14PicksAColour() throws IOException {
        open("tellraw");
        side("Message");
        assertInstanceOf(ColorScreen.class, mc().screen);
        // Copy JSON uses the saved hex colour with the default message text.
        fill("#RRGGBB", "#12AB34");
        click("Save colour");
        fill("Preset name", "Green");
        run("key enter");
        assertTrue(read(Game.config("color_presets.json")).contains("#12AB34"));
        click("Copy JSON");
        assertEquals("{\"text\":\"Soltetra\",\"color\":\"#12AB34\"}", mc().keyboardHandler.getClipboard());
        // A click at a fixed point replaces the colour before Apply, so the applied JSON differs
        // from the copied one.
        run("click 338 275");
        click("Apply");
        assertEquals("{\"text\":\"Soltetra\",\"color\":\"#AA0000\"}", value("Message"));
    }

    @Test
    void j15ChangesTheSettings() throws IOException {
        run("/ucg settings", "tick");
        // A name with a space and "!" shows the target error.
        fill("Default target", "not a name!");
        assertTrue(shows("Not a valid player name, UUID or selector."));
        fill("Default target", "@a");
        click("Auto creative: Off");
        click("Wrath: On");
        assertFalse(widget("Theme: dark").active);
        String config = read(Game.config("config.json"));
        // Each toggle is written straight to config.json under these keys.
        assertTrue(config.contains("\"defaultTarget\": \"@a\"") && config.contains("\"autoCreative\": true")
                && config.contains("\"enableWrath\": false"), config);
        click("Colour presets");
        assertInstanceOf(ColorScreen.class, mc().screen);
    }

    @Test
    void j16SwitchesToCreativeWhileOpen() {
        storage.config.autoCreative = true;
        // Two ticks after opening, the player is in creative, and "gamemode creative" has been
        // sent.
        run("/ucg", "tick", "tick");
        assertEquals(GameType.CREATIVE, mc().gameMode.getPlayerMode());
        // Closing sends "gamemode survival".
        run("key escape", "tick");
        assertEquals(List.of("gamemode creative", "gamemode survival"), received());
        assertEquals(GameType.SURVIVAL, mc().gameMode.getPlayerMode());
        // At permission 0, opening posts the permission message and sends nothing, so the count
        // stays at 2.
        run("permission 0", "/ucg", "tick");
        assertTrue(chat().contains("Auto creative needs permission level 2."));
        assertEquals(2, received().size());
    }

    @Test
    void j17CopiesAGiveCommand() {
        // A middle click without ctrl copies nothing; with ctrl it copies a give command with the
        // stack's components and count.
        run("container", "middle 120 105");
        assertEquals("", mc().keyboardHandler.getClipboard());
        run("middle 120 105 ctrl");
        assertEquals("/give @p minecraft:diamond_sword[minecraft:custom_name='{\"text\":\"Blade\"}',minecraft:damage=5] 1",
                mc().keyboardHandler.getClipboard());
        run("middle 101 101 ctrl");
        assertEquals("/give @p minecraft:stick 5", mc().keyboardHandler.getClipboard());
    }

    @Test
    void j18CopiesASummonCommand() {
        // A copied summon keeps state such as Health but drops UUID, Pos and Motion, and a player
        // is refused.
        run("aim zombie", "middle 40 40 ctrl");
        String summon = mc().keyboardHandler.getClipboard();
        assertTrue(summon.startsWith("/summon minecraft:zombie ~ ~ ~ {") && summon.contains("Health:20.0f"), summon);
        assertFalse(summon.contains("UUID") || summon.contains("Pos:") || summon.contains("Motion"), summon);
        run("aim player", "middle 40 40 ctrl");
        assertTrue(chat().contains("This entity can't be summoned."));
    }

    @Test
    void j19ThePotLocksAfter100Clicks() throws IOException {
        run("/ucg", "tick");
        // After 99 clicks the phrase is set and the count is already in clicks.json.
        for (int i = 0; i < 99; i++) run("click 95 20");
        assertFalse(ClientController.wrath.phrase().isEmpty());
        assertTrue(read(Game.config("clicks.json")).contains("\"count\": 99"));
        // The 100th click only marks pending; later ticks close the screen, send blindness and
        // play the cave sound.
        run("click 95 20");
        assertTrue(storage.clicks.pending);
        tickUntil(() -> ClientController.wrath.blocked());
        assertNull(mc().screen);
        assertTrue(received().contains("effect give @s blindness 3 0 true"));
        assertTrue(mc().getSoundManager().played.getLast().toString().equals("minecraft:ambient.cave"));
        run("/ucg", "tick");
        assertNull(mc().screen);
        // A click on the settings screen does not count, so the count stays at 100.
        run("/ucg settings", "tick", "click 95 20");
        assertEquals(100, storage.clicks.count);
        // After 24,000 ticks the main screen opens again.
        run("tick 24000", "/ucg", "tick");
        assertInstanceOf(UcgScreen.class, mc().screen);
        Game.fresh();
        run("/ucg", "tick");
        for (int i = 0; i < 100; i++) run("click 95 20");
        click("Settings");
        // Turning Wrath off after 100 clicks clears pending, so no block follows.
        click("Wrath: On");
        assertFalse(storage.clicks.pending);
        run("tick 20");
        assertFalse(ClientController.wrath.blocked());
    }

    @Test
    void j20KeepsStorageAndSetsUnreadableFilesAside() throws IOException {
        // The unreadable history.json that Game wrote before boot was renamed with a ".corrupt-"
        // suffix, and the main screen reports it.
        try (Stream<Path> files = Files.list(Game.config(""))) {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().startsWith("history.json.corrupt-")));
        }
        run("/ucg", "tick");
        assertTrue(shows("Could not read history.json"));
        storage.config.defaultTarget = "Steve";
        storage.saveConfig();
        storage.remember("/say kept");
        storage.flush();
        // A second Storage on the same folder reads back the saved config and history.
        Storage restarted = new Storage(Game.config(""));
        assertEquals("Steve", restarted.config.defaultTarget);
        assertEquals("/say kept", restarted.history.getFirst());
    }
}
