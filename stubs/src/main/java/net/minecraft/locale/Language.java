// Stand-in for Minecraft's language table: the en_us.json files of the booted mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** A missing key shows as itself, as in game. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    /** Adds the entries of assets/&lt;modid&gt;/lang/en_us.json from the class path, if there is one. */
    public void load(ClassLoader loader, String modId) {
        var in = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (in == null) return;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            entries.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
