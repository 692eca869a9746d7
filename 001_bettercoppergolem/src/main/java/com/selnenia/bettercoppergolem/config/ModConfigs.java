/*
 * Keeps the mod's settings as public static fields in step with a properties file made of pairs of
 * a "# description" line and a KEY=value line. Settings are found by reflection, so each
 * DESCRIPTIONS key must name a public static boolean, int or double field. registerConfigs creates
 * the single instance and loads the file, writing defaults first when it is missing. set changes
 * one field from text and rewrites the file. The raw map keeps each value as text, so an
 * unparseable entry survives rewrites while its field keeps its previous value.
 */
package com.selnenia.bettercoppergolem.config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings of the mod, kept in config/bettercoppergolem.properties as KEY=value lines, each
 * under a comment describing it. Every setting is a static field read by the mod.
 */
public class ModConfigs {
    /**
     * Created by the first registerConfigs call; set relies on it, so registerConfigs must run
     * first.
     */
    public static ModConfigs CONFIG;

    /**
     * These defaults are written when the file is first created. Each setting must stay a public
     * static field named exactly as its key, because field() finds it with getField and assign
     * handles only boolean, int and other-as-double.
     */
    public static boolean BARRELS_SUPPORT = false;
    public static int CARRY_SIZE = 16;
    public static int HORIZONTAL_RANGE = 64;
    public static int VERTICAL_RANGE = 16;
    public static int INTERACTION_RANGE = 1;
    public static int INTERACTION_SPEED = 60;
    public static int MAX_CHESTS = 10;
    public static int MAX_HEALTH = 12;
    public static double MOVEMENT_SPEED = 0.2;
    public static int MEMORY_SHARE_RANGE = 16;
    public static boolean MODDED_SUPPORT = false;
    public static int OPERATION_MODE = 1;
    public static int POTION_TYPES = 0;
    public static boolean PRIORITIZE_FILLED_CHESTS = false;
    public static boolean REMEMBER_CHEST_CONTENTS = false;
    public static boolean RETURN_UNPLACEABLE = false;
    public static boolean SHARE_MEMORY = false;
    public static boolean SHULKERS_SUPPORT = false;
    public static boolean SIMILAR_ITEMS = false;
    public static int IGNORE_DURATION = 1200;

    /** Every key, in file order, with its description. */
    public static final Map<String, String> DESCRIPTIONS = new LinkedHashMap<>();
    static {
        // The insertion order here fixes the order of lines in the file and in the CONFIG listing.
        DESCRIPTIONS.put("BARRELS_SUPPORT", "Barrels are destinations too (true/false)");
        DESCRIPTIONS.put("CARRY_SIZE", "Items a golem carries at once (8-64)");
        DESCRIPTIONS.put("HORIZONTAL_RANGE", "Width in blocks of the area searched for chests (8-2000)");
        DESCRIPTIONS.put("VERTICAL_RANGE", "Height in blocks of the area searched for chests (4-400)");
        DESCRIPTIONS.put("INTERACTION_RANGE", "Distance in blocks from which a golem reaches a chest (1-8)");
        DESCRIPTIONS.put("INTERACTION_SPEED", "Ticks a golem spends at a chest (1-300)");
        DESCRIPTIONS.put("MAX_CHESTS", "Chests visited without success before a pause (1-1000)");
        DESCRIPTIONS.put("MAX_HEALTH", "Health of newly created golems, after a restart");
        DESCRIPTIONS.put("MOVEMENT_SPEED", "Movement speed of newly created golems, after a restart");
        DESCRIPTIONS.put("MEMORY_SHARE_RANGE", "Distance in blocks within which golems share memory (1-64)");
        DESCRIPTIONS.put("MODDED_SUPPORT", "Modded storages (e.g. drawers) are destinations (true/false)");
        DESCRIPTIONS.put("OPERATION_MODE", "How potions and tipped arrows are matched (1-30)");
        DESCRIPTIONS.put("POTION_TYPES", "Potion item types must match too: 1 always, -1 with tipped arrows, 0 never");
        DESCRIPTIONS.put("PRIORITIZE_FILLED_CHESTS", "Prefer chests already holding the item over nearer empty ones (true/false)");
        DESCRIPTIONS.put("REMEMBER_CHEST_CONTENTS", "Golems remember what each chest holds (true/false)");
        DESCRIPTIONS.put("RETURN_UNPLACEABLE", "Items no chest accepts go back to a copper chest (true/false)");
        DESCRIPTIONS.put("SHARE_MEMORY", "Golems near each other share their chest memory (true/false)");
        DESCRIPTIONS.put("SHULKERS_SUPPORT", "Shulker boxes are destinations too (true/false)");
        DESCRIPTIONS.put("SIMILAR_ITEMS", "Items join chests holding items of their category (true/false)");
        DESCRIPTIONS.put("IGNORE_DURATION", "Ticks a returned item is ignored (100-24000)");
    }

    private final Path file;
    // The values as written in the file (the user's text is kept even where it does not parse).
    private final Map<String, String> raw = new LinkedHashMap<>();

    private ModConfigs(Path file) {
        this.file = file;
    }

    /** Reads the file (writing it with the defaults when missing) into the fields. */
    public static void registerConfigs() throws IOException {
        // The path is resolved only once. Later calls reuse the same instance and only re-read the
        // file.
        if (CONFIG == null) CONFIG = new ModConfigs(FabricLoader.getInstance().getConfigDir().resolve("bettercoppergolem.properties"));
        CONFIG.load();
    }

    private void load() throws IOException {
        // With no file, raw is filled from the current field values and written out. The read
        // below then finds every key.
        if (!Files.exists(file)) {
            for (String key : DESCRIPTIONS.keySet()) raw.putIfAbsent(key, get(key));
            save();
        }
        // raw is cleared before reading, so keys deleted from the file are absent from it until a
        // repair fills them from the current field values.
        raw.clear();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            // Comment lines are skipped even if they contain '='. A line such as "CARRY_SIZE = 32"
            // gives the key CARRY_SIZE and the value 32 after trimming.
            if (line.startsWith("#") || eq < 0) continue;
            String key = line.substring(0, eq).trim();
            // Unknown keys are dropped here and vanish at the next save. A repeated key is applied
            // twice, and the last one wins.
            if (!DESCRIPTIONS.containsKey(key)) continue;
            raw.put(key, line.substring(eq + 1).trim());
            try {
                // NumberFormatException is an IllegalArgumentException, so "oops" for an int keeps
                // the old field value while raw still holds "oops".
                assign(key, raw.get(key));
            } catch (IllegalArgumentException e) {
                // A value that does not parse leaves the setting as it was.
            }
        }
    }

    /** Puts back missing or changed descriptions and missing keys; the values set stay as they are. */
    public void checkRepairConfigDescriptions() throws IOException {
        // A missing key takes the field's current value, for example SHARE_MEMORY=false. Keys
        // already in raw keep their text even if it does not parse.
        for (String key : DESCRIPTIONS.keySet()) raw.putIfAbsent(key, get(key));
        String wanted = render();
        // The file is written only when the rendered text differs, so an intact file is left
        // alone. A rewrite drops any comment lines the user added.
        if (!wanted.equals(Files.readString(file, StandardCharsets.UTF_8))) save();
    }

    /** Sets a setting from its text, then writes the file. */
    public static void set(String key, String value) throws IOException {
        // An unparseable value throws before anything is stored.
        assign(key, value);
        // raw gets the field read back rather than the argument text, so "0.30" is stored as
        // "0.3".
        CONFIG.raw.put(key, get(key));
        // The field is already changed when the write runs, so an IOException leaves the new value
        // in memory but not in the file.
        CONFIG.save();
    }

    /** The current value of a setting as text. */
    public static String get(String key) {
        try {
            // Static fields are read with a null receiver. Boxing and String.valueOf give text
            // such as "16", "false" or "0.2".
            return String.valueOf(field(key).get(null));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void assign(String key, String value) {
        try {
            Field f = field(key);
            // Only the exact lowercase words are accepted, so "True" or "yes" throw.
            // Boolean.parseBoolean alone would turn "yes" into false.
            if (f.getType() == boolean.class) {
                if (!value.equals("true") && !value.equals("false")) throw new IllegalArgumentException(value);
                f.setBoolean(null, Boolean.parseBoolean(value));
            } else if (f.getType() == int.class) {
                f.setInt(null, Integer.parseInt(value));
            } else {
                // Every remaining field type is read as a double.
                f.setDouble(null, Double.parseDouble(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String key) {
        try {
            // getField sees only public fields. An unknown name becomes an
            // IllegalArgumentException.
            return ModConfigs.class.getField(key);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    private String render() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : DESCRIPTIONS.entrySet()) {
            // Values come from raw rather than from the fields, so unparseable text is written
            // back exactly as it was.
            sb.append("# ").append(e.getValue()).append('\n').append(e.getKey()).append('=').append(raw.get(e.getKey())).append('\n');
        }
        return sb.toString();
    }

    private void save() throws IOException {
        // The whole file is replaced in UTF-8, the same charset load reads with.
        Files.writeString(file, render(), StandardCharsets.UTF_8);
    }
}
