/*
 * Holds the server's performance settings in one static int array indexed by Key ordinal, which
 * the static hook methods read. The hooks return tuned values only while the active flag is set,
 * and otherwise pass the vanilla value through. Constructing a Tune loads tune.json, resolves the
 * junk item list against the item registry, writes the file back and only then sets active;
 * deactivate switches the hooks off again. The /tune commands go through set and applyPreset,
 * which change the array and save the file. View and simulation distance are instead forwarded to
 * the dedicated server. menu and state render the current values, together with a load snapshot
 * from measure, for chat and the app.
 */
package de.galderen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.galderen.mixin.ItemAgeAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

/**
 * Stellschrauben der Server-Leistung. Bedienung ueber /tune im Spiel, die
 * Leistungs-App und tune.json. Ohne Eintrag bleibt alles bei Vanilla.
 *
 * Sichtweite und Simulationsweite werden nicht in tune.json gespeichert, sie
 * stehen in server.properties.
 */
public final class Tune {

    /**
     * Each constant carries its command id, group heading, label, help text, allowed range, the
     * step used by the menu's +/- buttons, its vanilla default, a unit suffix and a display
     * divisor. The ordinal indexes the value array. menu prints a heading whenever the group
     * changes, so keys of one group must stay adjacent.
     */
    public enum Key {
        // id           Gruppe     Anzeige                   Hilfe        min max step vanilla Einheit    Divisor
        VIEW          ("sichtweite", "Welt", "Sichtweite",
                "Chunks, die Spieler sehen. Größter Hebel für Server-Last und Bandbreite.", 2, 32, 1, 10, " Chunks", 1),
        SIMULATION    ("simulation", "Welt", "Simulationsweite",
                "Chunks um jeden Spieler, in denen Mobs, Farmen und Redstone laufen. Größter Hebel für die Tickzeit.", 2, 32, 1, 10, " Chunks", 1),
        /**
         * Stored as a percentage and applied as a factor in trackingDistance.
         */
        TRACKING      ("entity-sichtweite", "Welt", "Entity-Sichtweite",
                "Bis zu welcher Entfernung Spieler Mobs und andere Entities gesendet bekommen (Prozent von Vanilla).", 10, 300, 10, 100, " %", 1),
        // Mob-Limits (pro Spieler)
        MONSTER       ("monster", "Mob-Limits", "Monster",
                "Wie viele Monster pro Spieler höchstens gleichzeitig existieren.", 0, 200, 5, 70, "", 1),
        CREATURE      ("tiere", "Mob-Limits", "Tiere",
                "Natürlich spawnende Tiere (Kühe, Schafe ...). Gezüchtete Tiere zählen nicht dazu.", 0, 50, 1, 10, "", 1),
        AMBIENT       ("fledermaeuse", "Mob-Limits", "Fledermäuse",
                "Rein dekorativ.", 0, 50, 1, 15, "", 1),
        WATER_CREATURE("wassertiere", "Mob-Limits", "Tintenfische & Delfine",
                "Wassertiere.", 0, 30, 1, 5, "", 1),
        WATER_AMBIENT ("fische", "Mob-Limits", "Fische",
                "Fische.", 0, 60, 2, 20, "", 1),
        AXOLOTLS      ("axolotl", "Mob-Limits", "Axolotl",
                "Axolotl.", 0, 30, 1, 5, "", 1),
        UNDERGROUND_WATER("leuchttintenfische", "Mob-Limits", "Leuchttintenfische",
                "Leuchttintenfische in Höhlen.", 0, 30, 1, 5, "", 1),
        // Mob-Verhalten
        DESPAWN_HARD  ("despawn-sofort", "Mob-Verhalten", "Despawn sofort ab",
                "Mobs, die weiter als so viele Blöcke vom nächsten Spieler weg sind, verschwinden sofort. Weiter weg spawnt auch nichts.", 40, 128, 8, 128, " Blöcke", 1),
        DESPAWN_SOFT  ("despawn-zufall", "Mob-Verhalten", "Despawn zufällig ab",
                "Ab dieser Entfernung verschwinden Mobs nach und nach zufällig.", 16, 64, 2, 32, " Blöcke", 1),
        SPAWN_INTERVAL("spawn-takt", "Mob-Verhalten", "Spawn-Versuch alle",
                "Nur in jedem x-ten Tick wird versucht, neue Mobs zu spawnen. 1 = Vanilla. Höher = Mobs kommen langsamer nach (auch in Mob-Farmen).", 1, 20, 1, 1, " Ticks", 1),
        /**
         * Works together with AI_RANGE in skipAi, which only throttles mobs that have no player
         * within that range.
         */
        AI_INTERVAL   ("ki-takt", "Mob-Verhalten", "KI ferner Mobs alle",
                "Mobs ohne Spieler in der Nähe denken nur in jedem x-ten Tick (Wegfindung, Ziele). 1 = Vanilla. Spart viel bei großen Tierställen und Mob-Farmen; ferne Mobs bewegen sich dann ruckartiger und Farmen, die auf Mob-Bewegung beruhen, werden langsamer.", 1, 10, 1, 1, " Ticks", 1),
        AI_RANGE      ("ki-nahbereich", "Mob-Verhalten", "KI-Nahbereich",
                "Mobs innerhalb dieser Entfernung zu einem Spieler denken immer in jedem Tick. Nur wichtig, wenn der KI-Takt über 1 liegt.", 16, 128, 8, 32, " Blöcke", 1),
        /**
         * maxCollisions also returns 0 while inactive, so 0 consistently means no limit.
         */
        COLLISIONS    ("kollisionen", "Mob-Verhalten", "Kollisionen pro Mob",
                "Mit wie vielen anderen sich ein Mob pro Tick höchstens gegenseitig wegschiebt. 0 = unbegrenzt (Vanilla). 2-8 entlastet stark bei vielen Tieren auf engem Raum.", 0, 24, 1, 0, "", 1),
        // Items
        ITEM          ("item-despawn", "Items", "Item-Despawn",
                "Sekunden, bis fallen gelassene Items verschwinden.", 30, 1800, 30, 300, " s", 1),
        /**
         * Applies to items whose type is in the junk set resolved from the "muell" list; every
         * other item uses ITEM.
         */
        JUNK          ("muell-despawn", "Items", "Kleinkram-Despawn",
                "Sekunden für häufigen Kleinkram (Liste \"muell\" in tune.json: Bruchstein, Erde, Kies, Knochen, Pfeile ...).", 5, 1800, 15, 300, " s", 1),
        /**
         * Stored in tenths of a block because div is 10. The vanilla value 5 shows as "0.5
         * Blöcke", and mergeRadius returns 0.5; the range 5 to 40 covers 0.5 to 4.0 blocks.
         */
        MERGE         ("item-sammelradius", "Items", "Items verschmelzen ab",
                "Abstand, in dem gleiche Items am Boden zu einem Stapel verschmelzen. Größer = weniger einzelne Items.", 5, 40, 5, 5, " Blöcke", 10),
        ARROW         ("pfeil-despawn", "Items", "Pfeil-Despawn",
                "Sekunden, bis steckende Pfeile verschwinden.", 5, 300, 5, 60, " s", 1),
        // Technik
        HOPPER        ("trichter-takt", "Technik", "Trichter-Takt",
                "Ticks zwischen zwei Item-Transfers eines Trichters. 8 = Vanilla. Höher entlastet bei sehr vielen Trichtern, macht Sortieranlagen aber langsamer und kann fein abgestimmte Redstone-Schaltungen stören.", 8, 40, 2, 8, " Ticks", 1);

        public final String id, group, label, help, unit;
        public final int min, max, step, vanilla, div;

        Key(String id, String group, String label, String help, int min, int max, int step, int vanilla, String unit, int div) {
            this.id = id; this.group = group; this.label = label; this.help = help;
            this.min = min; this.max = max; this.step = step; this.vanilla = vanilla;
            this.unit = unit; this.div = div;
        }

        /**
         * Case-insensitive linear search over all constants; returns null for an unknown id, so
         * callers must check.
         */
        static Key byId(String id) {
            for (Key k : values()) if (k.id.equalsIgnoreCase(id)) return k;
            return null;
        }

        /** Der Wert zur Anzeige mit Einheit, bei Zehnteln mit einer Nachkommastelle. */
        public String show(int v) {
            // Example: MERGE.show(15) gives "1.5 Blöcke". Locale.ROOT keeps the decimal point
            // regardless of the server's default locale.
            return (div == 1 ? String.valueOf(v) : String.format(Locale.ROOT, "%.1f", v / (double) div)) + unit;
        }
    }

    // Vorlagen setzen alle Regler ausser Sicht- und Simulationsweite auf einmal.
    private static final Map<String, Map<Key, Integer>> PRESETS = new LinkedHashMap<>();

    /**
     * Starts every key except VIEW and SIMULATION at its vanilla value, then overrides it from
     * alternating Key, Integer pairs. A wrongly typed pair fails with a ClassCastException during
     * class initialization. Because VIEW and SIMULATION are never in the map, applying a preset
     * cannot touch them.
     */
    private static Map<Key, Integer> preset(Object... pairs) {
        Map<Key, Integer> m = new EnumMap<>(Key.class);
        for (Key k : Key.values()) {
            if (k == Key.VIEW || k == Key.SIMULATION) continue;
            m.put(k, k.vanilla);
        }
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((Key) pairs[i], (Integer) pairs[i + 1]);
        }
        return m;
    }

    static {
        // An empty argument list yields all-vanilla values. applyPreset writes preset values
        // without clamping, so every value here must already lie within its key's min and max.
        PRESETS.put("vanilla", preset());

        // Ausgewogen: etwas weniger Mobs, Kleinkram verschwindet nach 2 Minuten,
        // ferne Mobs denken seltener.
        PRESETS.put("ausgewogen", preset(
                Key.MONSTER, 60, Key.AMBIENT, 6, Key.WATER_CREATURE, 4, Key.WATER_AMBIENT, 14,
                Key.AXOLOTLS, 4, Key.UNDERGROUND_WATER, 4,
                Key.DESPAWN_HARD, 96, Key.JUNK, 120,
                Key.MERGE, 15,
                Key.COLLISIONS, 8, Key.AI_INTERVAL, 2));

        // Sparsam: die alten Paper-Werte.
        PRESETS.put("sparsam", preset(
                Key.MONSTER, 50, Key.CREATURE, 8, Key.AMBIENT, 1, Key.WATER_CREATURE, 3,
                Key.WATER_AMBIENT, 10, Key.AXOLOTLS, 3, Key.UNDERGROUND_WATER, 3,
                Key.DESPAWN_HARD, 72, Key.DESPAWN_SOFT, 30,
                Key.JUNK, 15, Key.MERGE, 35, Key.ARROW, 5,
                Key.COLLISIONS, 2,
                Key.SPAWN_INTERVAL, 2, Key.AI_INTERVAL, 3));
    }

    /** Startvorschlag fuer "Kleinkram". */
    static final List<String> DEFAULT_JUNK = List.of(
            "andesite", "arrow", "bamboo", "bone", "cactus", "cobbled_deepslate", "cobblestone",
            "diorite", "dirt", "granite", "gravel", "gunpowder", "kelp", "netherrack", "oak_leaves",
            "rotten_flesh", "sand", "scaffolding", "string", "sugar_cane", "tuff", "wheat_seeds");

    // Statisch, damit die Mixins ohne Server-Zugriff auskommen.
    private static volatile boolean active;
    /**
     * Shared by every instance and by the static hooks: the constructor, set and applyPreset write
     * it, and the hooks read it. The VIEW and SIMULATION slots are never changed, because get
     * reads those two from the server.
     */
    private static final int[] value = new int[Key.values().length];
    /**
     * Replaced as a whole by resolveJunk and never modified in place, so readers see either the
     * old set or the new one.
     */
    private static volatile Set<Item> junk = Set.of();

    static {
        // Every slot starts at vanilla, so keys missing from tune.json keep their vanilla value.
        for (Key k : Key.values()) value[k.ordinal()] = k.vanilla;
    }

    private final MinecraftServer server;
    private final Path file;
    /**
     * The raw ids exactly as listed, kept apart from the resolved set so that save writes back ids
     * that did not resolve to an item.
     */
    private List<String> junkIds = new ArrayList<>(DEFAULT_JUNK);

    Tune(MinecraftServer server, Path file) {
        this.server = server;
        this.file = file;
        // If the file is missing, the defaults stay and save below creates a fresh file.
        if (Files.isRegularFile(file)) {
            try {
                // A root that is not an object, or a value that is not a number, throws into the
                // catch below. Keys applied before the failure keep their new values.
                JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                for (Key k : Key.values()) {
                    if (k == Key.VIEW || k == Key.SIMULATION) continue; // gehoeren in server.properties
                    // Out-of-range values are clamped rather than rejected: "monster": 500 becomes
                    // 200.
                    if (root.has(k.id)) value[k.ordinal()] = Math.clamp(root.get(k.id).getAsInt(), k.min, k.max);
                }
                // The default list is replaced only when "muell" is actually an array; otherwise
                // DEFAULT_JUNK stays.
                if (root.get("muell") instanceof JsonArray arr) {
                    junkIds = new ArrayList<>();
                    for (JsonElement e : arr) junkIds.add(e.getAsString());
                }
            } catch (IOException | RuntimeException e) {
                HardcoreMod.LOGGER.error("tune.json konnte nicht gelesen werden - nehme die Standardwerte", e);
            }
        }
        // Resolving and saving happen before active is set, so the hooks never run with an
        // unresolved junk set. Saving also writes back clamped values and any missing keys.
        resolveJunk();
        save();
        active = true;
    }

    /** Schaltet alle Hooks zurueck auf Vanilla. */
    static void deactivate() {
        // Leaves the value array as it is; only the flag changes, and each hook then returns its
        // vanilla argument.
        active = false;
    }

    // ---- Datei und Kleinkram-Liste ----

    private void resolveJunk() {
        Set<Item> set = new HashSet<>();
        for (String id : junkIds) {
            // Ids are lower-cased before parsing. Strings that cannot be parsed, and ids that are
            // not registered items, are skipped without any message.
            Identifier key = Identifier.tryParse(id.toLowerCase(Locale.ROOT));
            if (key != null) BuiltInRegistries.ITEM.getOptional(key).ifPresent(set::add);
        }
        // Publishes an immutable copy through one volatile write.
        junk = Set.copyOf(set);
    }

    private void save() {
        JsonObject root = new JsonObject();
        // Ignored on load, which only reads the key ids and "muell".
        root.addProperty("_hinweis", "Im Spiel aendern mit /tune. Sicht- und Simulationsweite stehen in server.properties.");
        for (Key k : Key.values()) {
            if (k == Key.VIEW || k == Key.SIMULATION) continue;
            root.addProperty(k.id, value[k.ordinal()]);
        }
        JsonArray arr = new JsonArray();
        junkIds.forEach(arr::add);
        root.add("muell", arr);
        try {
            // Overwrites the whole file. On failure the error is only logged; the in-memory values
            // stay in effect.
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (IOException e) {
            HardcoreMod.LOGGER.error("tune.json konnte nicht gespeichert werden", e);
        }
    }

    // ---- Statische Hooks für die Mixins ----

    public static int mobCap(MobCategory category, int vanilla) {
        // Categories that have no Key, such as MISC, keep their vanilla cap.
        if (!active) return vanilla;
        return switch (category) {
            case MONSTER -> value[Key.MONSTER.ordinal()];
            case CREATURE -> value[Key.CREATURE.ordinal()];
            case AMBIENT -> value[Key.AMBIENT.ordinal()];
            case WATER_CREATURE -> value[Key.WATER_CREATURE.ordinal()];
            case WATER_AMBIENT -> value[Key.WATER_AMBIENT.ordinal()];
            case AXOLOTLS -> value[Key.AXOLOTLS.ordinal()];
            case UNDERGROUND_WATER_CREATURE -> value[Key.UNDERGROUND_WATER.ordinal()];
            default -> vanilla;
        };
    }

    /** Darüber verschwinden Mobs sofort. Nie über Vanilla hinaus. */
    public static int despawnDistance(int vanilla) {
        // Can only shorten the vanilla distance: vanilla 128 with a setting of 96 gives 96.
        return active ? Math.min(vanilla, value[Key.DESPAWN_HARD.ordinal()]) : vanilla;
    }

    /** Ab hier verschwinden Mobs nur noch zufällig. */
    public static int noDespawnDistance(int vanilla) {
        if (!active) return vanilla;
        // Ignores the vanilla argument while active and caps the soft distance at the hard one:
        // soft 64 with hard 40 gives 40.
        return Math.min(value[Key.DESPAWN_SOFT.ordinal()], value[Key.DESPAWN_HARD.ordinal()]);
    }

    /**
     * Wird beim frischen Spawn eines Items aufgerufen. Das Item bekommt seine eingestellte
     * Lebensdauer, indem sein Alter verschoben wird - Minecraft raeumt jedes Item nach
     * 6000 Ticks auf und wir muessen nur den Zeitpunkt verschieben.
     */
    static void onItemSpawn(ItemEntity entity) {
        if (!active) return;
        var age = ((ItemAgeAccessor) entity);
        // Freshly spawned items start at age 0; any other age means the item was loaded from disk
        // or has already been adjusted.
        if (age.hardcore$getAge() != 0) return; // nachgeladen oder schon im Alter, nicht anfassen
        Key key = junk.contains(entity.getItem().getItem()) ? Key.JUNK : Key.ITEM;
        // Seconds become ticks: a JUNK value of 120 s gives 2400 ticks.
        int lifetime = value[key.ordinal()] * 20;
        // A lifetime of 300 s equals the 6000-tick cleanup time, so the age is left untouched.
        if (lifetime != 6000) {
            // With 2400 ticks the age becomes 3600, so the item is removed 2400 ticks later. The
            // longest allowed lifetime, 1800 s, gives -30000, so the -32000 floor is never reached
            // for values in range.
            age.hardcore$setAge(Math.max(-32000, 6000 - lifetime));
        }
    }

    /** Sichtweite, die Spieler Entities ueberhaupt erkennen lassen (in Prozent von Vanilla). */
    public static int trackingDistance(int scaled) {
        // Integer percentage of the scaled range, at least 1. For example 64 at 50 % gives 32,
        // while 5 at 10 % would round down to 0 and becomes 1.
        return active ? Math.max(1, scaled * value[Key.TRACKING.ordinal()] / 100) : scaled;
    }

    public static double mergeRadius(double vanilla) {
        // Converts tenths into blocks, for example 15 becomes 1.5.
        return active ? value[Key.MERGE.ordinal()] / 10.0 : vanilla;
    }

    public static int arrowLifetime(int vanilla) {
        // Seconds to ticks: 60 s gives 1200.
        return active ? value[Key.ARROW.ordinal()] * 20 : vanilla;
    }

    public static int hopperCooldown(int vanilla) {
        return active ? value[Key.HOPPER.ordinal()] : vanilla;
    }

    /** Kollisionsgrenze pro Mob - 0 bedeutet: unbegrenzt wie Vanilla. */
    public static int maxCollisions() {
        return active ? value[Key.COLLISIONS.ordinal()] : 0;
    }

    /** true wenn dieser Tick nicht nach neuen Mobs suchen soll. */
    public static boolean skipSpawning(long gameTime) {
        int interval = active ? value[Key.SPAWN_INTERVAL.ordinal()] : 1;
        // With interval 3, spawning runs only on ticks whose game time is divisible by 3, such as
        // 0, 3 and 6. An interval of 1 never skips.
        return interval > 1 && gameTime % interval != 0;
    }

    /** true wenn dieser Mob diesen Tick nicht denken soll. */
    public static boolean skipAi(Mob mob) {
        int interval = active ? value[Key.AI_INTERVAL.ordinal()] : 1;
        // Adding the entity id staggers mobs across ticks. With interval 2, roughly half of the
        // far mobs think on each tick instead of all of them on the same tick.
        if (interval <= 1 || (mob.tickCount + mob.getId()) % interval == 0) return false;
        // The player lookup only happens on ticks that would be skipped. A mob within AI_RANGE of
        // a living player still thinks on every tick.
        return !mob.level().hasNearbyAlivePlayer(mob.getX(), mob.getY(), mob.getZ(), value[Key.AI_RANGE.ordinal()]);
    }

    // ---- Befehle /tune ----

    private int get(Key k) {
        // View and simulation distance come live from the player list, so the menu and the app
        // show the values from server.properties.
        if (k == Key.VIEW) return server.getPlayerList().getViewDistance();
        if (k == Key.SIMULATION) return server.getPlayerList().getSimulationDistance();
        return value[k.ordinal()];
    }

    int set(Key k, int wanted) {
        // Input is clamped first, so "/tune set monster 500" stores 200.
        int v = Math.clamp(wanted, k.min, k.max);
        // These two values go to the server and are not written to tune.json.
        if (k == Key.VIEW) {
            ((DedicatedServer) server).setViewDistance(v);
        } else if (k == Key.SIMULATION) {
            ((DedicatedServer) server).setSimulationDistance(v);
        } else {
            value[k.ordinal()] = v;
            save();
        }
        // Returns the value read back, which for VIEW and SIMULATION is what the server now
        // reports.
        return get(k);
    }

    boolean applyPreset(String name) {
        // Preset names are matched case-insensitively.
        Map<Key, Integer> preset = PRESETS.get(name.toLowerCase(Locale.ROOT));
        if (preset == null) return false;
        // Only the keys in the preset are written, without clamping, and then the file is saved.
        preset.forEach((k, v) -> value[k.ordinal()] = v);
        save();
        return true;
    }

    /**
     * Returns the live key view in insertion order: vanilla, ausgewogen, sparsam.
     */
    static Set<String> presetNames() { return PRESETS.keySet(); }

    // ---- Anzeige im Chat ----

    private static MutableComponent button(String label, ChatFormatting color, String command, String hover) {
        // Clicking the button runs the given command as the player; hovering shows the hint text.
        return Component.literal("[" + label + "]").withStyle(s -> s
                .withColor(color)
                .withClickEvent(new ClickEvent.RunCommand(command))
                .withHoverEvent(new HoverEvent.ShowText(Component.literal(hover))));
    }

    /** Alle Stellschrauben mit +/- und den drei Vorlagen. */
    List<Component> menu() {
        List<Component> out = new ArrayList<>();
        out.add(Component.literal("━━━━ Server-Leistung ━━━━").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        out.addAll(load());

        // Starts empty, so the first key always produces a heading.
        String group = "";
        for (Key k : Key.values()) {
            int v = get(k);
            if (!k.group.equals(group)) {
                group = k.group;
                out.add(Component.literal("▸ " + group).withStyle(ChatFormatting.RED));
            }
            // Button targets are computed here and clamped to the range. MONSTER at 70 with step 5
            // offers 65 and 75; at 0 the minus button stays at 0. A loaded off-step value such as
            // 73 moves to 68 or 78.
            MutableComponent line = Component.empty()
                    .append(button("−", ChatFormatting.RED, "/tune set " + k.id + " " + Math.max(k.min, v - k.step), "weniger"))
                    .append(" ")
                    .append(button("+", ChatFormatting.GREEN, "/tune set " + k.id + " " + Math.min(k.max, v + k.step), "mehr"))
                    .append(" ")
                    .append(Component.literal(k.label + ": ").withStyle(s -> s.withColor(ChatFormatting.GRAY)
                            .withHoverEvent(new HoverEvent.ShowText(Component.literal(
                                    k.help + "\nErlaubt: " + k.show(k.min) + " - " + k.show(k.max)
                                            + "\nBefehl: /tune set " + k.id + " <Wert>")))))
                    .append(Component.literal(k.show(v)).withStyle(v == k.vanilla ? ChatFormatting.WHITE : ChatFormatting.GOLD))
                    .append(Component.literal(v == k.vanilla ? "" : "  (Vanilla " + k.show(k.vanilla) + ")")
                            .withStyle(ChatFormatting.DARK_GRAY));
            out.add(line);
        }
        MutableComponent presets = Component.literal("Vorlagen: ").withStyle(ChatFormatting.GRAY);
        presets.append(button("Vanilla", ChatFormatting.YELLOW, "/tune vorlage vanilla", "Alles wie in normalem Minecraft")).append(" ");
        presets.append(button("Ausgewogen", ChatFormatting.YELLOW, "/tune vorlage ausgewogen",
                "Etwas weniger Mobs, Kleinkram verschwindet nach 2 Minuten, ferne Mobs denken seltener")).append(" ");
        presets.append(button("Sparsam", ChatFormatting.YELLOW, "/tune vorlage sparsam", "Die Werte, mit denen der Server unter Paper lief"))
                .append("  ");
        presets.append(button("↻", ChatFormatting.AQUA, "/tune", "Anzeige aktualisieren"));
        out.add(presets);
        out.add(Component.literal("Maus ueber einen Namen halten = Erklaerung. Sicht- und Simulationsweite aendern die Vorlagen nicht.")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        return out;
    }

    /**
     * Momentaufnahme der Server-Last mit Ampelstufe (0 gruen, 1 gelb, 2 rot),
     * fuer den Chat und die Leistungs-App.
     */
    record Load(String line1, String verdict, String line2, int level) {}

    Load measure() {
        double mspt = server.getAverageTickTimeNanos() / 1_000_000.0;
        // TPS is derived from the tick time and capped at 20; the 0.001 floor avoids dividing by
        // zero. 40 ms gives 25, which is capped to 20, and 100 ms gives 10.
        double tps = Math.min(20.0, 1000.0 / Math.max(mspt, 0.001));
        int entities = 0, mobs = 0, items = 0, chunks = 0;
        for (ServerLevel level : server.getAllLevels()) {
            chunks += level.getChunkSource().getLoadedChunksCount();
            for (Entity e : level.getAllEntities()) {
                entities++;
                // Item entities are counted only as items. Any other entity whose category is not
                // MISC counts as a mob; remaining MISC entities count only toward the total.
                if (e instanceof ItemEntity) items++;
                else if (e.getType().getCategory() != MobCategory.MISC) mobs++;
            }
        }
        Runtime rt = Runtime.getRuntime();
        // Used heap is the total minus the free memory, in whole megabytes.
        long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        long max = rt.maxMemory() / (1024 * 1024);

        // 50 ms is the per-tick budget at 20 TPS. Below 35 ms is green, below 50 ms yellow,
        // anything else red; 42 ms gives level 1.
        int level = mspt < 35 ? 0 : mspt < 50 ? 1 : 2;
        String verdict = level == 0 ? "läuft flüssig" : level == 1 ? "ausgelastet – noch ohne Ruckler"
                : "ÜBERLASTET – zuerst Simulationsweite, dann Monster-Limit senken";
        return new Load(
                String.format(Locale.ROOT, "%.1f TPS · %.1f ms pro Tick (max. 50)", tps, mspt),
                verdict,
                "Spieler " + server.getPlayerList().getPlayers().size() + " · Chunks " + chunks
                        + " · Entities " + entities + " (Mobs " + mobs + ", Items " + items + ")"
                        + " · RAM " + used + "/" + max + " MB",
                level);
    }

    /** TPS, Ampel und Zaehler als Chatzeilen. */
    private List<Component> load() {
        Load l = measure();
        ChatFormatting color = l.level() == 0 ? ChatFormatting.GREEN
                : l.level() == 1 ? ChatFormatting.YELLOW : ChatFormatting.RED;
        // The first line joins the measurement to the verdict, coloured by level; the second lists
        // the counters.
        return List.of(
                Component.literal(l.line1() + " - ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(l.verdict()).withStyle(color)),
                Component.literal(l.line2()).withStyle(ChatFormatting.GRAY));
    }

    /** Der komplette Ist-Zustand fuer die Leistungs-App. */
    Net.TuneState state(boolean open) {
        Load l = measure();
        List<Net.TuneState.Entry> entries = new ArrayList<>();
        // Values come through get, so VIEW and SIMULATION carry the server's current distances.
        for (Key k : Key.values()) {
            entries.add(new Net.TuneState.Entry(k.id, k.group, k.label, k.help, k.unit,
                    k.min, k.max, k.step, k.vanilla, get(k), k.div));
        }
        return new Net.TuneState(open, l.line1(), l.verdict(), l.line2(), l.level(), entries, List.copyOf(PRESETS.keySet()));
    }

    /** Zeile fuer die Bestaetigung in /tune set. */
    static String describe(Key k, int v) {
        // describe(Key.MERGE, 15) gives "Items verschmelzen ab ist jetzt 1.5 Blöcke (Vanilla: 0.5
        // Blöcke)".
        return k.label + " ist jetzt " + k.show(v) + (v == k.vanilla ? " (Vanilla)" : " (Vanilla: " + k.show(k.vanilla) + ")");
    }
}
