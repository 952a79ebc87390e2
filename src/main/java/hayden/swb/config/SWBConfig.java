/*
 * Keeps one process-wide SWBConfig, built by load from softworldborder.json in the Fabric config
 * directory and written back by save. Gson maps the public fields directly, so the JSON keys are
 * dimensions, clampEnforcement and blockAbsorption, and fields missing from the file keep their
 * initial values. getInstance returns null until load first runs, and each load replaces the
 * instance. Zones are keyed by dimension id strings as produced by toString on the id.
 */
package hayden.swb.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import hayden.swb.Softworldborder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_5321;

public class SWBConfig {
    private static final Gson GSON = new Gson();
    private static SWBConfig instance;

    /**
     * These defaults only apply to a new instance; when a file supplies dimensions, its map
     * replaces them entirely rather than merging.
     */
    public Map<String, BorderZone> dimensions = defaultDimensions();

    public boolean clampEnforcement = false;
    public boolean blockAbsorption = false;

    private static Map<String, BorderZone> defaultDimensions() {
        Map<String, BorderZone> map = new LinkedHashMap<>();
        BorderZone overworld = new BorderZone();
        overworld.enabled = true;
        overworld.halfWidth = 500;
        map.put("minecraft:overworld", overworld);
        map.put("minecraft:the_nether", new BorderZone());
        map.put("minecraft:the_end", new BorderZone());
        return map;
    }

    public static SWBConfig getInstance() {
        return instance;
    }

    public static void load() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("softworldborder.json");
        Gson pretty = new GsonBuilder().setPrettyPrinting().create();

        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                instance = pretty.fromJson(reader, SWBConfig.class);
                // An empty file makes fromJson return null, hence the fresh default instance.
                if (instance == null) instance = new SWBConfig();
                // A file with "dimensions": null would otherwise leave the map null and make
                // getOrCreateZone and the commands throw.
                if (instance.dimensions == null) instance.dimensions = defaultDimensions();
            } catch (IOException | JsonParseException e) {
                Softworldborder.LOGGER.error("Failed to load softworldborder config, using defaults", e);
                // A read or parse failure keeps defaults in memory but does not overwrite the
                // existing file.
                instance = new SWBConfig();
            }
        } else {
            instance = new SWBConfig();
            // A missing file is created with the defaults; a write failure is only logged and the
            // in-memory defaults stay in use.
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                pretty.toJson(instance, writer);
            } catch (IOException e) {
                Softworldborder.LOGGER.error("Failed to write default softworldborder config", e);
            }
        }
    }

    public static void save() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("softworldborder.json");
        Gson pretty = new GsonBuilder().setPrettyPrinting().create();
        // newBufferedWriter truncates the existing file first, so the whole file is replaced by
        // the current instance.
        try (Writer writer = Files.newBufferedWriter(configPath)) {
            pretty.toJson(instance, writer);
        } catch (IOException e) {
            Softworldborder.LOGGER.error("Failed to save softworldborder config", e);
        }
    }

    public BorderZone getZoneForDimension(class_5321<class_1937> dimensionKey) {
        // Returns null when no zone is stored under the id string.
        return dimensions.get(dimensionKey.method_29177().toString());
    }

    public BorderZone getOrCreateZone(String dimensionId) {
        return dimensions.computeIfAbsent(dimensionId, k -> new BorderZone());
    }

    public String toJson() {
        // Uses the compact shared GSON, so this string has no pretty-printing, unlike the file.
        return GSON.toJson(this);
    }

}
