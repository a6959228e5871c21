/*
 * Exercises Storage against a fresh temporary directory per test: damaged or out-of-range files on
 * load, export file naming, whole-or-nothing import, and preset deletion across every file holding
 * the preset. Each test builds Storage on dir, so its state comes only from files written just
 * before. Asynchronous operations return futures that the tests join, so their failures surface as
 * CompletionException.
 */
package dev.soltetra.ucg.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {
    /**
     * JUnit makes a new empty directory for each test, so files from one test never reach another.
     */
    @TempDir
    Path dir;

    /**
     * Presets differ only in name, so naming and deletion are tested on identical contents; json
     * below writes the same preset by hand.
     */
    private static Storage.Preset preset(String name) {
        return new Storage.Preset(name, "TIME", Map.of("time_op", "set"), List.of("/time set day"));
    }

    private static String json(Storage.Preset p) {
        return "{\"name\":\"" + p.name() + "\",\"generator\":\"TIME\",\"fields\":{\"time_op\":\"set\"},\"commands\":[\"/time set day\"]}";
    }

    @Test
    void unreadableFilesAreSetAsideAndLoadedValuesCleaned() throws IOException {
        // Truncated JSON makes config.json unreadable, so it is expected to be renamed with a
        // corrupt- suffix and replaced by defaults.
        Files.writeString(dir.resolve("config.json"), "{\"defaultTarget\":");
        // Out-of-range values are expected back as 0 and 24000.
        Files.writeString(dir.resolve("clicks.json"), "{\"count\":-5,\"remainingTicks\":99999}");
        // History holds a blank entry, a two-line entry, then twelve "/say i" entries, 14 in all;
        // dropping the first two leaves 12, and only the first ten, "/say 0" to "/say 9", are
        // kept.
        StringBuilder history = new StringBuilder("[\"\",\"/a\\n/b\"");
        for (int i = 0; i < 12; i++) history.append(",\"/say ").append(i).append('"');
        Files.writeString(dir.resolve("history.json"), history.append(']'));
        Storage storage = new Storage(dir);
        assertEquals("@p", storage.config.defaultTarget);
        assertEquals("Could not read config.json", storage.error());
        try (Stream<Path> files = Files.list(dir)) {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().startsWith("config.json.corrupt-")));
        }
        assertEquals(0, storage.clicks.count);
        assertEquals(24_000, storage.clicks.remainingTicks);
        assertEquals(10, storage.history.size());
        assertEquals("/say 0", storage.history.getFirst());
        // The new entry goes first while the list stays at ten, so "/say 9" drops and "/say 8"
        // becomes last.
        storage.remember("/say new");
        assertEquals(List.of("/say new", "/say 8"), List.of(storage.history.getFirst(), storage.history.getLast()));
        // Flushing writes the defaults back to config.json in place of the set-aside file.
        storage.flush();
        assertTrue(Files.readString(dir.resolve("config.json")).contains("\"defaultTarget\": \"@p\""));
    }

    @Test
    void exportNamesFilesSafelyAndNeverOverwritesAnotherPreset() throws IOException {
        // A reserved device name gets an underscore prefix, illegal characters become underscores,
        // surrounding spaces and trailing dots go, and a name left empty falls back to preset.
        assertEquals("_CON.json", Storage.presetFilename("CON"));
        assertEquals("a_b_.json", Storage.presetFilename(" a/b? . "));
        assertEquals("preset.json", Storage.presetFilename("..."));
        Storage storage = new Storage(dir);
        // "x/y" and "x:y" both map to x_y.json, so the second gets " (2)" rather than overwriting;
        // exporting "x/y" again reuses its own file.
        assertEquals("x_y.json", storage.exportPreset(preset("x/y")).join().getFileName().toString());
        assertEquals("x_y (2).json", storage.exportPreset(preset("x:y")).join().getFileName().toString());
        assertEquals("x_y.json", storage.exportPreset(preset("x/y")).join().getFileName().toString());
        // A blank name throws at once instead of failing the future.
        assertThrows(IllegalArgumentException.class, () -> storage.exportPreset(preset(" ")));
    }

    @Test
    void anInvalidOrOversizedImportFailsWhole() throws IOException {
        Storage storage = new Storage(dir);
        Files.createDirectories(storage.presetDirectory());
        Files.writeString(dir.resolve("saved_commands_import.json"), "[" + json(preset("Legacy")) + "]");
        Files.writeString(storage.presetDirectory().resolve("b.json"), json(preset("B")));
        // The legacy list in the game directory comes first, then each file in the preset
        // directory.
        assertEquals(List.of("Legacy", "B"), storage.readImport().join().stream().map(Storage.Preset::name).toList());
        // One preset with an unknown generator fails the whole import rather than being skipped.
        Files.writeString(storage.presetDirectory().resolve("c.json"), "{\"name\":\"C\",\"generator\":\"NOPE\",\"commands\":[\"/x\"]}");
        assertThrows(CompletionException.class, () -> storage.readImport().join());
        Files.delete(storage.presetDirectory().resolve("c.json"));
        // A 4 MiB file and a file holding 1000 presets must also fail the whole import.
        Files.writeString(storage.presetDirectory().resolve("d.json"), " ".repeat(4 * 1024 * 1024));
        assertThrows(CompletionException.class, () -> storage.readImport().join());
        Files.delete(storage.presetDirectory().resolve("d.json"));
        Files.writeString(storage.presetDirectory().resolve("e.json"), "[" + String.join(",", java.util.Collections.nCopies(1000, json(preset("E")))) + "]");
        assertThrows(CompletionException.class, () -> storage.readImport().join());
    }

    @Test
    void deleteRemovesThePresetEverywhereAndRollsBackOnFailure() throws Exception {
        Storage storage = new Storage(dir);
        storage.savePreset(preset("Gone"));
        storage.savePreset(preset("Kept"));
        Files.createDirectories(storage.presetDirectory());
        Path both = storage.presetDirectory().resolve("both.json");
        Path single = storage.presetDirectory().resolve("single.json");
        Files.writeString(both, "[" + json(preset("Gone")) + "," + json(preset("Kept")) + "]");
        Files.writeString(single, json(preset("Gone")));
        // Deleting must remove the preset from the saved list, edit it out of a file with others
        // and delete a file holding only it.
        storage.deletePreset(preset("Gone")).join();
        assertFalse(Files.readString(dir.resolve("saved_commands.json")).contains("Gone"));
        assertFalse(Files.readString(both).contains("Gone"));
        assertFalse(Files.exists(single));
        try (Stream<Path> trash = Files.walk(storage.presetDirectory().resolve(".trash"))) {
            // The trash count equals the three files the delete touched.
            assertEquals(3, trash.filter(Files::isRegularFile).count());
        }

        // both now holds Kept, so deleting Kept must edit it after saved_commands.json.
        Files.writeString(both, "[" + json(preset("Kept")) + "," + json(preset("Other")) + "]");
        String saved = Files.readString(dir.resolve("saved_commands.json"));
        // An immutable file can't be replaced even by root, so its edit fails after the first one.
        assumeTrue(new ProcessBuilder("chattr", "+i", both.toString()).start().waitFor() == 0);
        try {
            assertThrows(CompletionException.class, () -> storage.deletePreset(preset("Kept")).join());
        } finally {
            // Clearing the flag lets the temporary directory be removed after the test.
            new ProcessBuilder("chattr", "-i", both.toString()).start().waitFor();
        }
        // After the failure, the saved list must be restored to its exact earlier text.
        assertEquals(saved, Files.readString(dir.resolve("saved_commands.json")));
        assertEquals("Could not delete preset Kept", storage.error());
    }
}
