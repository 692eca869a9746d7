/*
 * Runs a hardcore event on a dedicated Fabric server. It wires lifecycle, tick, entity, damage,
 * connection and network events to the DeathWipe, Intro and Tune helpers, and registers the
 * /hardcore command (alias /hc) and the /tune command. All per-server objects are built in
 * onStarting and then published through the static instance. Every hook returns early while
 * instance is null, so integrated servers and stopped servers do nothing. The persisted Phase
 * (SETUP, LOBBY, RUNNING) controls the intro flow, and commands change it through setPhase, which
 * saves at once.
 */
package de.galderen;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.hasPermission;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.item.ItemEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HardcoreMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("Hardcore");
    /**
     * Each entry becomes a literal under /hardcore that calls execute with the same name. Of
     * these, only preview, setpos and delpos also accept one word argument.
     */
    private static final List<String> SUBCOMMANDS = List.of("lobby", "start", "music", "preview",
            "setpos", "delpos", "pos", "reload", "status", "setup");

    /**
     * Assigned only as the last step of onStarting, after every helper exists, and cleared on
     * SERVER_STOPPED. A non-null value therefore means intro, deathWipe, state and tune are all
     * set.
     */
    private static volatile HardcoreMod instance;

    private MinecraftServer server;
    private Path dir;
    /**
     * Starts empty so lookups with defaults work before the first load. It is replaced only by a
     * successful Config.load.
     */
    private volatile Config config = Config.empty();
    private State state;
    /**
     * SETUP until onStarting reads the stored phase.
     */
    private Phase phase = Phase.SETUP;

    private DeathWipe deathWipe;
    private Intro intro;
    /**
     * Volatile because buildAssets may replace it on a pool thread during /hardcore reload. If a
     * build fails, the previous value stays.
     */
    private volatile Assets assets = new Assets();
    private Tune tune;

    /** null, solange kein Dedicated-Server läuft - alle Hooks prüfen auf null. */
    public static HardcoreMod instance() {
        return instance;
    }

    @Override
    public void onInitialize() {
        // Both calls run once at mod init, whether or not a dedicated server follows.
        Net.register();

        DeathWipe.init();

        ServerLifecycleEvents.SERVER_STARTING.register(this::onStarting);
        ServerLifecycleEvents.SERVER_STARTED.register(s -> {
            if (instance != null) intro.start();
        });
        // The state is saved while instance is still set, because instance is cleared only on
        // SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> {
            if (instance == null) return;
            intro.cancelAll();
            state.saveNow();
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            instance = null;
            Tune.deactivate();
        });

        ServerTickEvents.END_SERVER_TICK.register(s -> {
            if (instance == null) return;
            intro.tick();
            deathWipe.tick();
        });

        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (instance == null) return;
            deathWipe.onEntityLoad(entity);
            if (entity instanceof ItemEntity item) Tune.onItemSpawn(item);
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (instance != null && entity instanceof ServerPlayer p) deathWipe.onDeath(p);
        });

        // Returning false cancels the damage. With no running instance, all damage passes;
        // otherwise entities the intro reports as frozen take none.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
                instance == null || !intro.isFrozen(entity));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> {
            if (instance == null) return;
            ServerPlayer p = handler.getPlayer();
            // With the default true, a player whose client cannot receive the Open payload is
            // disconnected with the configurable message and never reaches intro.onJoin.
            if (config.getBoolean("require-client-mod", true)
                    && !ServerPlayNetworking.canSend(p, Net.Open.TYPE)) {
                handler.disconnect(Component.literal(config.getString("missing-mod-message",
                        "Dir fehlt die Hardcore-Mod. Bitte das Modpack des Servers installieren.")));
                return;
            }
            intro.onJoin(p);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, s) -> {
            if (instance != null) intro.onQuit(handler.getPlayer());
        });

        // The receivers are registered globally at init, so each one checks instance before
        // touching the intro or tune.
        ServerPlayNetworking.registerGlobalReceiver(Net.Request.TYPE, (payload, ctx) -> {
            if (instance != null) intro.onRequest(ctx.player(), payload.mask());
        });
        ServerPlayNetworking.registerGlobalReceiver(Net.Ready.TYPE, (payload, ctx) -> {
            if (instance != null) intro.onReady(ctx.player());
        });
        ServerPlayNetworking.registerGlobalReceiver(Net.Action.TYPE, (payload, ctx) -> {
            if (instance != null) intro.onAction(ctx.player(), payload.action());
        });
        ServerPlayNetworking.registerGlobalReceiver(Net.TuneSet.TYPE, (payload, ctx) -> {
            if (instance != null) onTuneSet(ctx.player(), payload);
        });

        // /hardcore und /tune gibt es nur auf dem Dedicated-Server.
        CommandRegistrationCallback.EVENT.register((dispatcher, context, selection) -> {
            if (selection == Commands.CommandSelection.DEDICATED) {
                registerCommands(dispatcher);
                registerTune(dispatcher);
            }
        });
    }

    /**
     * Returns before setting any field on non-dedicated servers, so instance stays null there.
     * Order: create the directory, copy the bundled default config only if none exists (user edits
     * survive), load the config, read state.json, build the helpers, assets and tune, then publish
     * instance.
     */
    private void onStarting(MinecraftServer server) {
        if (!server.isDedicatedServer()) return;

        this.server = server;
        this.dir = FabricLoader.getInstance().getConfigDir().resolve("hardcore");

        try {
            Files.createDirectories(dir);
            Path file = dir.resolve("config.yml");
            if (!Files.exists(file)) {
                try (InputStream in = HardcoreMod.class.getResourceAsStream("/hardcore-default-config.yml")) {
                    Files.copy(in, file);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Konfigurationsordner {} konnte nicht angelegt werden", dir, e);
        }
        // Runs even if the directory step failed; a failed load is logged and leaves the empty
        // config.
        loadConfig();

        this.state = new State(dir.resolve("state.json"));
        // Enum valueOf is case-sensitive and throws for unknown names. A stored "lobby" or any
        // removed constant therefore falls back to SETUP.
        try {
            this.phase = Phase.valueOf(state.phase());
        } catch (IllegalArgumentException e) {
            this.phase = Phase.SETUP;
        }

        // Both helpers receive this before instance is published, so they can use the accessors
        // while instance is still null.
        this.deathWipe = new DeathWipe(this);
        this.intro = new Intro(this);
        buildAssets();
        this.tune = new Tune(server, dir.resolve("tune.json"));

        instance = this;
        LOGGER.info("Phase: {}", phase);
    }

    public MinecraftServer server() { return server; }
    public Config config() { return config; }
    public DeathWipe deathWipe() { return deathWipe; }
    public Intro intro() { return intro; }
    State state() { return state; }
    Assets assets() { return assets; }
    Phase phase() { return phase; }

    /**
     * On any I/O or parse error the config already in use is kept, which lets a broken edit
     * survive /hardcore reload without losing the settings.
     */
    private void loadConfig() {
        try {
            this.config = Config.load(dir.resolve("config.yml"));
        } catch (IOException | RuntimeException e) {
            LOGGER.error("config.yml ist fehlerhaft - die bisherigen Einstellungen bleiben aktiv", e);
        }
    }

    /**
     * Keeps the field and state.json in step, and saves synchronously so a crash right after the
     * command keeps the new phase.
     */
    void setPhase(Phase p) {
        this.phase = p;
        state.setPhase(p.name());
        state.save();
    }

    /**
     * Builds into a local and assigns the field only on success, so readers never see a half-built
     * result. Sizes are logged with integer division, e.g. 1536000 bytes gives 1500 KiB.
     * Locale.ROOT forces a dot in the seconds value.
     */
    private void buildAssets() {
        try {
            Assets r = Assets.build(dir, config);
            this.assets = r;
            for (String w : r.warnings) LOGGER.warn(w);
            if (!r.hasImage() && !r.hasMusic()) {
                LOGGER.warn("Weder Bild (intro.png) noch Musik (music.*) in {} gefunden.", dir);
            } else {
                LOGGER.info("Intro aufbereitet: Bild={}, Musik={}",
                        r.hasImage() ? r.image.length / 1024 + " KiB" : "nein",
                        r.hasMusic() ? String.format(Locale.ROOT, "%.1fs, %d KiB", r.musicSeconds, r.music.length / 1024) : "nein");
            }
        } catch (Exception e) {
            LOGGER.error("Bild/Musik konnten nicht aufbereitet werden", e);
        }
    }

    /** /hardcore start: Phase RUNNING setzen und die Lobby freigeben. */
    void startGame() {
        setPhase(Phase.RUNNING);
        intro.releaseLobby();
    }

    // --- Befehle ------------------------------------------------------------

    private void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = literal("hardcore")
                .requires(hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(c -> run(c.getSource(), "status", null));
        for (String sub : SUBCOMMANDS) {
            LiteralArgumentBuilder<CommandSourceStack> node = literal(sub)
                    .executes(c -> run(c.getSource(), sub, null));
            if (sub.equals("preview") || sub.equals("setpos") || sub.equals("delpos")) {
                node.then(argument("arg", word())
                        .executes(c -> run(c.getSource(), sub, getString(c, "arg"))));
            }
            root.then(node);
        }
        LiteralCommandNode<CommandSourceStack> built = dispatcher.register(root);
        dispatcher.register(literal("hc").requires(hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(c -> run(c.getSource(), "status", null))
                .redirect(built));
    }

    /**
     * Bare /tune shows the menu. The set branch suggests every key id and takes any integer. The
     * value logged and described is the one returned by tune.set, not the raw input.
     */
    private void registerTune(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = literal("tune")
                .requires(hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(c -> tuneMenu(c.getSource()));
        root.then(literal("set")
                .then(argument("was", word())
                        .suggests((c, b) -> {
                            for (Tune.Key k : Tune.Key.values()) b.suggest(k.id);
                            return b.buildFuture();
                        })
                        .then(argument("wert", IntegerArgumentType.integer())
                                .executes(c -> {
                                    // The command tree outlives a single server run, so execution
                                    // checks that a server instance is active.
                                    if (instance == null) return 0;
                                    Tune.Key key = Tune.Key.byId(getString(c, "was"));
                                    // An unknown id returns 0, which Brigadier treats as a failed
                                    // command.
                                    if (key == null) {
                                        msg(c.getSource(), "Unbekannte Einstellung. /tune zeigt alle.");
                                        return 0;
                                    }
                                    int now = tune.set(key, IntegerArgumentType.getInteger(c, "wert"));
                                    LOGGER.info("/tune: {} -> {} ({})", key.id, now, c.getSource().getTextName());
                                    tuneMenu(c.getSource());
                                    msg(c.getSource(), Tune.describe(key, now));
                                    return 1;
                                }))));
        root.then(literal("vorlage")
                .then(argument("name", word())
                        .suggests((c, b) -> {
                            Tune.presetNames().forEach(b::suggest);
                            return b.buildFuture();
                        })
                        .executes(c -> {
                            if (instance == null) return 0;
                            String name = getString(c, "name");
                            if (!tune.applyPreset(name)) {
                                msg(c.getSource(), "Unbekannte Vorlage. Es gibt: "
                                        + String.join(", ", Tune.presetNames()));
                                return 0;
                            }
                            LOGGER.info("/tune: Vorlage {} ({})", name, c.getSource().getTextName());
                            tuneMenu(c.getSource());
                            msg(c.getSource(), "Vorlage \"" + name + "\" ist aktiv.");
                            return 1;
                        })));
        dispatcher.register(root);
    }

    /**
     * Spieler mit Client-Mod bekommen das Menü; sonst (Konsole oder ohne Mod) kommt die
     * Liste in den Chat.
     */
    private int tuneMenu(CommandSourceStack source) {
        if (instance == null) return 0;
        ServerPlayer p = source.getPlayer();
        if (p != null && ServerPlayNetworking.canSend(p, Net.TuneState.TYPE)) {
            ServerPlayNetworking.send(p, tune.state(true));
        } else {
            tune.menu().forEach(source::sendSystemMessage);
        }
        return 1;
    }

    /** Änderung aus dem Client-Menü; nur mit Gamemaster-Rechten, Antwort ist immer der aktuelle Stand. */
    private void onTuneSet(ServerPlayer p, Net.TuneSet payload) {
        if (!p.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
            ServerPlayNetworking.send(p, tune.state(false));
            return;
        }
        String id = payload.key();
        if (id.startsWith("vorlage:")) {
            if (tune.applyPreset(id.substring("vorlage:".length())))
                LOGGER.info("/tune: Vorlage {} ({})", id.substring("vorlage:".length()), p.getPlainTextName());
        } else if (!id.isEmpty()) {
            Tune.Key key = Tune.Key.byId(id);
            if (key != null) LOGGER.info("/tune: {} -> {} ({})", key.id, tune.set(key, payload.value()), p.getPlainTextName());
        }
        ServerPlayNetworking.send(p, tune.state(false));
    }

    /**
     * Catches runtime errors so the sender sees the exception text, the log gets the stack trace,
     * and Brigadier receives 0.
     */
    private int run(CommandSourceStack source, String sub, String arg) {
        if (instance == null) return 0;
        try {
            return execute(source, sub, arg);
        } catch (RuntimeException e) {
            LOGGER.error("/hardcore {} ist fehlgeschlagen", sub, e);
            msg(source, "Fehler bei /hardcore " + sub + ": " + e + " (Details im Server-Log)");
            return 0;
        }
    }

    /**
     * player is null when the console runs the command. Refused cases still return 1 after sending
     * their explanation.
     */
    private int execute(CommandSourceStack source, String sub, String arg) {
        ServerPlayer player = source.getPlayer();
        switch (sub) {
            case "lobby" -> {
                setPhase(Phase.LOBBY);
                intro.armLobby();
                msg(source, "Intro ist scharf: Jeder Spieler sieht jetzt das Fenster, bis /hardcore start kommt.");
            }
            case "start" -> {
                // start is only accepted from LOBBY, so /hardcore lobby must come first.
                if (phase != Phase.LOBBY) {
                    msg(source, "Es laeuft kein Intro (Phase " + phase + "). Erst /hardcore lobby.");
                    return 1;
                }
                startGame();
                msg(source, "Spiel gestartet.");
            }
            case "music" -> msg(source, intro.forceLobbyMusic()
                    ? "Musik gestartet."
                    : "Geht nur waehrend das Intro offen ist und Musik hochgeladen wurde.");
            case "setup" -> {
                setPhase(Phase.SETUP);
                intro.cancelAll();
                msg(source, "Zurueck im Setup-Modus: kein Intro beim Join.");
            }
            case "preview" -> {
                // Preview is blocked while the lobby is armed. The argument "tp" (in any case) is
                // passed as true.
                if (player == null) { msg(source, "Nur im Spiel moeglich."); return 1; }
                if (phase == Phase.LOBBY) {
                    msg(source, "Waehrend das Intro scharf ist, gibt es keine Vorschau.");
                    return 1;
                }
                intro.preview(player, "tp".equalsIgnoreCase(arg));
            }
            case "setpos" -> {
                if (player == null || arg == null) {
                    msg(source, "Im Spiel an die gewuenschte Stelle stellen: /hardcore setpos <1-4 oder Spielername>");
                    return 1;
                }
                // Keys are lowercased, so "Steve" and "steve" fill the same slot. The position
                // stores the dimension id, coordinates, yaw and pitch.
                String key = arg.toLowerCase(Locale.ROOT);
                state.setPosition(key, new State.Position(
                        player.level().dimension().identifier().toString(),
                        player.getX(), player.getY(), player.getZ(),
                        player.getYRot(), player.getXRot()));
                state.save();
                msg(source, "Startposition \"" + key + "\" gespeichert (inkl. Blickrichtung).");
            }
            case "delpos" -> {
                if (arg == null) return 1;
                // The key is lowercased like in setpos, but the message echoes the argument as
                // typed.
                state.setPosition(arg.toLowerCase(Locale.ROOT), null);
                state.save();
                msg(source, "Startposition \"" + arg + "\" geloescht.");
            }
            case "pos" -> {
                if (state.positionKeys().isEmpty()) {
                    msg(source, "Keine Startpositionen gesetzt - beim Start wird niemand teleportiert.");
                    return 1;
                }
                for (String key : state.positionKeys()) {
                    State.Position l = state.position(key);
                    if (l != null) {
                        // Coordinates are floored, not truncated, so x = -0.5 is shown as -1.
                        msg(source, key + ": " + l.dimension() + " "
                                + (int) Math.floor(l.x()) + " " + (int) Math.floor(l.y()) + " " + (int) Math.floor(l.z()));
                    }
                }
            }
            // The config reloads synchronously on the server thread. buildAssets runs on the
            // common ForkJoin pool, and the follow-up runs back on the server thread because the
            // server is passed as the executor. buildAssets catches its own exceptions, so the
            // follow-up also runs after a failed build. The instance check covers a server that
            // stopped in the meantime.
            case "reload" -> {
                loadConfig();
                msg(source, "Bereite Bild und Musik neu auf …");
                CompletableFuture.runAsync(this::buildAssets).thenRunAsync(() -> {
                    if (instance == null) return;
                    intro.assetsChanged();
                    msg(source, "Fertig. Vorschau des Bildes: config/hardcore/preview.png"
                            + "  |  Im Spiel: /hardcore preview");
                }, server);
            }
            // Handles "status" and the bare /hardcore call. It reads assets once, so both flags
            // come from the same build.
            default -> {
                Assets r = assets;
                msg(source, "Phase: " + phase
                        + " | Bild: " + (r.hasImage() ? "ja" : "NEIN")
                        + " | Musik: " + (r.hasMusic() ? "ja" : "NEIN")
                        + " | " + intro.status());
                msg(source, "Befehle: /hardcore lobby | start | music | preview [tp] | setpos | delpos | pos | reload | setup");
            }
        }
        return 1;
    }

    /**
     * Every reply gets a dark red "[Hardcore] " prefix followed by gray text.
     */
    private static void msg(CommandSourceStack s, String text) {
        s.sendSystemMessage(Component.literal("[Hardcore] ").withStyle(ChatFormatting.DARK_RED)
                .append(Component.literal(text).withStyle(ChatFormatting.GRAY)));
    }

    /**
     * The names are stored as strings in state.json. Renaming a constant makes a saved phase fall
     * back to SETUP on the next start.
     */
    public enum Phase { SETUP, LOBBY, RUNNING }
}
