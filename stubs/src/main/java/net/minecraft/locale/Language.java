// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.fml.ModList;

/** English text from assets/<namespace>/lang/en_us.json of the game and of every loaded mod. */
public class Language {
    private static Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * Built once from English files and never replaced, unlike the game, whose instance follows
     * the chosen language and resource packs.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> entries = new HashMap<>();
            load("minecraft", entries);
            ModList.get().getMods().forEach(m -> load(m.getModId(), entries));
            instance = new Language(entries);
        }
        return instance;
    }

    private static void load(String namespace, Map<String, String> entries) {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.keySet().forEach(k -> entries.put(k, json.get(k).getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the " + namespace + " language file", e);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        // Returns the plain string, with no styling or right-to-left reordering, which the game's
        // version applies.
        return text::getString;
    }
}
