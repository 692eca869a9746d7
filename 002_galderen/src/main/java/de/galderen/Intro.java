package de.galderen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Steuert alles, was ein Spieler sieht und hoert, bevor er ins Spiel faellt: die Warterunde
 * der Lobby mit Intro-Bild und Musik, das Vollbild-Blackout bei der Freigabe sowie Vorschauen.
 * Der Server friert die Spieler ein und schickt Inhalte; Grafik, Audio und Bildschirmeffekte
 * sind Sache der Mod auf dem PC des Spielers. Spieler ohne Mod bekommen nur den Intro-Text.
 *
 * <p>Die Musik startet per Admin-Knopf oder sobald die erwartete Anzahl Spieler bereit ist.
 */
public final class Intro {

    /** Blob-Chunks je Tick und Spieler. */
    private static final int CHUNKS_PER_TICK = 2;

    private final HardcoreMod mod;

    /** Laufende Intros. Erscheint ein Spieler hier nicht, bleibt er unberuehrt. */
    private static final class Session {
        boolean lobby;
        boolean ready;        // die Mod meldet, dass sie Fenster und Musik hat (ohne Mod: sofort)
        boolean client;       // hat die Mod ueberhaupt installiert
        boolean frozen;
        boolean released;
        long    unfreezeAt = -1L;
        long    endAt = -1L;
        Vec3  anchor;
        int     food;
        float   saturation;
    }

    private final Map<UUID, Session> sessions = new HashMap<>();
    /** Blob-Queues je Spieler: der Versand laeuft ueber mehrere Ticks, um das Ziel nicht zu fluten. */
    private final Map<UUID, ArrayDeque<Net.Chunk>> downloads = new HashMap<>();
    /** Welche nummerierte Startposition jeder Spieler in dieser Lobby bekommen hat. */
    private final Map<UUID, String> assigned = new HashMap<>();

    private boolean lobbyMusic;
    private long musicStart;
    private long tick;

    Intro(HardcoreMod mod) {
        this.mod = mod;
    }

    // --- Lebenszyklus der Runde --------------------------------------------------------------

    /** Nimmt in der Lobby-Phase alle Verbundenen ins Intro auf. */
    void start() {
        if (mod.phase() == HardcoreMod.Phase.LOBBY) armLobby();
    }

    /** Zustandszeile: bereite Spieler und ob die Musik laeuft. */
    String status() {
        long ready = sessions.values().stream().filter(s -> s.lobby && s.ready).count();
        return "Im Intro: " + ready + "/" + mod.config().getInt("intro.expected-players", 4)
                + " | Musik laeuft: " + (lobbyMusic ? "ja" : "nein");
    }

    /** Haelt das Intro den Spieler fest? */
    public boolean isFrozen(Entity entity) {
        if (!(entity instanceof ServerPlayer p)) return false;
        Session s = sessions.get(p.getUUID());
        return s != null && s.frozen;
    }

    /** Hat der Spieler-PC den Intro-Mod installiert? */
    private static boolean hasClient(ServerPlayer p) {
        return ServerPlayNetworking.canSend(p, Net.Open.TYPE);
    }

    /** Nimmt alle verbundenen Spieler in die Lobby auf. */
    void armLobby() {
        // Numbered positions are handed out fresh for each lobby, so old assignments from a
        // previous round do not block keys.
        assigned.clear();
        for (ServerPlayer p : List.copyOf(mod.server().getPlayerList().getPlayers())) {
            enter(p, true, true);
        }
    }

    /**
     * Spielt eine Vorschau des Intros ab; nicht waehrend der Lobby-Phase. Ein laufendes Intro
     * des Spielers wird dabei ersetzt.
     */
    void preview(ServerPlayer p, boolean teleport) {
        if (mod.phase() == HardcoreMod.Phase.LOBBY) return;
        enter(p, false, teleport);
    }

    /**
     * Bringt den Spieler ins Intro und oeffnet das Fenster: Lobby oder Vorschau.
     */
    private void enter(ServerPlayer p, boolean lobby, boolean teleport) {
        UUID id = p.getUUID();
        // Any running intro of this player is dropped first and its window closed, so each player
        // has at most one session.
        end(id, true);

        Session s = new Session();
        s.lobby = lobby;
        s.client = hasClient(p);
        sessions.put(id, s);

        // Without a start position, an unparsable dimension id or an unknown level, the player
        // stays where he is.
        State.Position target = teleport ? startPosition(p) : null;
        if (target != null) {
            Identifier dim = Identifier.tryParse(target.dimension());
            ServerLevel level = dim == null ? null : mod.server().getLevel(ResourceKey.create(Registries.DIMENSION, dim));
            if (level != null) {
                p.teleportTo(level, target.x(), target.y(), target.z(), Set.of(), target.yaw(), target.pitch(), true);
            }
        }
        // Freezing runs after the teleport, so the anchor is the start position and not the old
        // spot.
        if (lobby) {
            // in der Lobby wird jeder eingefroren, mit oder ohne Mod
            freeze(p, s);
        }

        // Without the mod the player counts as ready at once, so he still counts towards the
        // expected players.
        if (!s.client) {
            p.sendSystemMessage(Component.literal(mod.config().getString("intro.text", "")));
            ready(p, s);
            return;
        }

        Config cfg = mod.config();
        // The manifest goes out before Open, so the client knows which assets it needs while the
        // window opens.
        ServerPlayNetworking.send(p, mod.assets().manifest());
        ServerPlayNetworking.send(p, new Net.Open(lobby, isAdmin(p),
                cfg.getString("intro.title", "HARDCORE").replace("%player%", p.getPlainTextName()),
                cfg.getString("intro.wait-button", "Warte auf den Start …"),
                cfg.getString("intro.text", ""),
                (float) Math.clamp(cfg.getDouble("music.volume", 0.6), 0.0, 1.0),
                cfg.getString("music.category", "master").toLowerCase(Locale.ROOT),
                cfg.getBoolean("music.loop", true),
                cfg.getBoolean("intro.zoom", true),
                cfg.getBoolean("intro.embers", true)));
        sendStatus();
    }

    private static boolean isAdmin(ServerPlayer p) {
        return p.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /** Friert den Spieler an seiner aktuellen Position ein und haelt Hunger und Saettigung stabil. */
    private void freeze(ServerPlayer p, Session s) {
        s.frozen = true;
        s.anchor = p.position();
        s.food = p.getFoodData().getFoodLevel();
        s.saturation = p.getFoodData().getSaturationLevel();
    }

    // --- Verbindungen --------------------------------------------------------------------------

    void onJoin(ServerPlayer p) {
        if (mod.phase() == HardcoreMod.Phase.LOBBY) {
            enter(p, true, true);
        } else if (mod.phase() == HardcoreMod.Phase.SETUP && hasClient(p)) {
            // in der Vorbereitung laden Spieler mit Mod Bild und Musik schon vorab
            ServerPlayNetworking.send(p, mod.assets().manifest());
        }
    }

    void onQuit(ServerPlayer p) {
        end(p.getUUID(), false);
        downloads.remove(p.getUUID());
        sendStatus();
    }

    /** Schickt das neue Manifest an Spieler mit Mod, die im Intro sind oder deren Spiel noch nicht laeuft. */
    void assetsChanged() {
        // laufende Downloads verwerfen, damit alte und neue Bytes sich nie mischen
        downloads.clear();
        for (ServerPlayer p : mod.server().getPlayerList().getPlayers()) {
            // Players outside any session get the new manifest only while the game is not yet
            // running.
            if (hasClient(p) && (sessions.containsKey(p.getUUID()) || mod.phase() != HardcoreMod.Phase.RUNNING)) {
                ServerPlayNetworking.send(p, mod.assets().manifest());
            }
        }
    }

    // --- Asset-Handshake -----------------------------------------------------------------------

    /** Vom Client angefordert: welche Inhalte er braucht. Die Blob-Chunks gehen gedrosselt ueber die Ticks raus. */
    void onRequest(ServerPlayer p, int mask) {
        Assets assets = mod.assets();
        var queue = new ArrayDeque<Net.Chunk>();

        // Bit 1 requests the image (kind 0) and bit 2 the music (kind 1); other bits are ignored.
        if ((mask & 1) != 0) split(queue, Net.IMAGE, assets.imageHash, assets.image);
        if ((mask & 2) != 0) split(queue, Net.MUSIC, assets.musicHash, assets.music);
        // A new request replaces the player's queue; a request for nothing leaves any queue in
        // progress untouched.
        if (!queue.isEmpty()) downloads.put(p.getUUID(), queue);
    }

    private static void split(ArrayDeque<Net.Chunk> queue, int kind, String hash, byte[] data) {
        // Chunks are 204800 bytes each; a 500000-byte image gives offsets 0, 204800 and 409600,
        // the last one holding 90400 bytes.
        for (int off = 0; off < data.length; off += Net.CHUNK_SIZE) {
            queue.add(new Net.Chunk(kind, hash, off, Arrays.copyOfRange(data, off, Math.min(data.length, off + Net.CHUNK_SIZE))));
        }
    }

    /** Vom Client gemeldet: Fenster und Musik sind wirklich da. */
    void onReady(ServerPlayer p) {
        Session s = sessions.get(p.getUUID());
        // Duplicate reports and reports after release are ignored, so the music never starts
        // twice.
        if (s != null && !s.ready && !s.released) ready(p, s);
    }

    private void ready(ServerPlayer p, Session s) {
        s.ready = true;

        if (!s.lobby) {
            // Vorschau: die Musik startet direkt
            startMusic(p, s, 0);
            return;
        }

        // The count already includes this player, because ready was set above.
        long count = sessions.values().stream().filter(x -> x.lobby && x.ready).count();
        if (lobbyMusic) {
            // die Musik laeuft schon: wer jetzt bereit wird, steigt an der aktuellen Stelle ein
            // und hoert sie nicht erst von vorn
            long millis = (tick - musicStart) * 50L;
            double length = mod.assets().musicSeconds * 1000.0;
            if (mod.config().getBoolean("music.loop", true) && length > 0) {
                millis = (long) (millis % length);
            }
            // The offset is capped at the int range for very long runs without looping.
            startMusic(p, s, (int) Math.min(millis, Integer.MAX_VALUE));
        } else if (count >= mod.config().getInt("intro.expected-players", 4)) {
            // genug Spieler bereit: die Musik startet ohne den Admin-Knopf
            forceLobbyMusic();
        }
        sendStatus();
    }

    private void startMusic(ServerPlayer p, Session s, int offsetMillis) {
        // Nothing is sent when there is no music asset or the player has no mod.
        if (mod.assets().hasMusic() && s.client) {
            ServerPlayNetworking.send(p, new Net.Music(offsetMillis));
        }
    }

    /** Startet die Musik fuer alle Bereiten. Idempotent; liefert {@code false} ausserhalb der Lobby oder ohne Musik. */
    boolean forceLobbyMusic() {
        if (mod.phase() != HardcoreMod.Phase.LOBBY || !mod.assets().hasMusic()) return false;
        if (lobbyMusic) return true;

        lobbyMusic = true;
        musicStart = tick;
        for (var e : sessions.entrySet()) {
            ServerPlayer p = mod.server().getPlayerList().getPlayer(e.getKey());
            Session s = e.getValue();
            // Players who become ready later get the music through ready() with a matching offset.
            if (p != null && s.lobby && s.ready) startMusic(p, s, 0);
        }
        sendStatus();
        return true;
    }

    // --- Admin ---------------------------------------------------------------------------------

    /** Knopfdruck aus dem Intro-Fenster. Die Rechte prueft der Server selbst. */
    void onAction(ServerPlayer p, int action) {
        switch (action) {
            case Net.ACTION_MUSIC -> {
                if (isAdmin(p)) forceLobbyMusic();
            }
            case Net.ACTION_START -> {
                if (isAdmin(p) && mod.phase() == HardcoreMod.Phase.LOBBY) mod.startGame();
            }
            case Net.ACTION_CLOSE_PREVIEW -> {
                Session s = sessions.get(p.getUUID());
                // Only previews that are not released yet can be ended this way; lobby players
                // wait for the start.
                if (s != null && !s.lobby && !s.released) release(p, s);
            }
            default -> { }
        }
    }

    /** Gibt alle Spieler der Lobby frei. */
    void releaseLobby() {
        lobbyMusic = false;
        for (UUID id : new ArrayList<>(sessions.keySet())) {
            Session s = sessions.get(id);
            ServerPlayer p = mod.server().getPlayerList().getPlayer(id);
            // Sessions of players who are already offline are left here and removed by tick().
            if (s.lobby && p != null) release(p, s);
        }
    }

    // --- Freischaltung und Blackout -------------------------------------------------------------

    /** Gibt den Spieler frei und startet bei Bedarf das Blackout. */
    private void release(ServerPlayer p, Session s) {
        Config cfg = mod.config();
        // Clearing lobby drops the player from the ready count and from status updates.
        s.lobby = false;
        s.released = true;

        // The fade-in and eye-open times are at least 0.05 s; a blackout of 0 or less means no
        // blackout.
        float black = (float) Math.max(0.0, cfg.getDouble("blackout.seconds", 12.0));
        float fadeIn = (float) Math.max(0.05, cfg.getDouble("blackout.fade-in-seconds", 1.5));
        float eye = (float) Math.max(0.05, cfg.getDouble("blackout.eye-open-seconds", 2.5));

        if (black <= 0 || !s.client) {
            // ohne Client oder ohne Pause gibt es kein Blackout: der Spieler faellt direkt rein
            black = 0;
            s.frozen = false;
            // With no unfreeze scheduled, the session ends on the next tick.
            s.endAt = tick + 1;
        } else {
            // das Einblenden muss fertig sein, bevor der Spieler frei wird
            black = Math.max(black, fadeIn + 0.05F);
            // Previews are not frozen yet; they are held from the spot where the release happens.
            if (!s.frozen) freeze(p, s);
            s.unfreezeAt = tick + Math.round(black * 20.0F);
            // die Sitzung endet erst, wenn die Augen ganz offen sind
            s.endAt = s.unfreezeAt + Math.round(eye * 20.0F);
        }

        if (s.client) {
            ServerPlayNetworking.send(p, new Net.Release(
                    black,
                    fadeIn,
                    (float) Math.max(fadeIn, cfg.getDouble("blackout.text-delay-seconds", 2.0)),
                    (float) Math.max(0, cfg.getDouble("blackout.text-fade-in-seconds", 3.0)),
                    (float) Math.max(0, cfg.getDouble("blackout.text-fade-out-seconds", 1.5)),
                    eye,
                    (float) Math.max(0.05, cfg.getDouble("music.fade-out-seconds", 12.0)),
                    text(cfg.getString("blackout.title", "")),
                    text(cfg.getString("blackout.subtitle", ""))));
        }
    }

    /**
     * Broken markup is shown as plain text instead of failing the release.
     */
    private static Component text(String mini) {
        try {
            return MiniText.parse(mini);
        } catch (RuntimeException e) {
            return Component.literal(mini);
        }
    }

    /** Platz des Spielers: eigene benannte Position, sonst die kleinste freie nummerierte. */
    private State.Position startPosition(ServerPlayer p) {
        State state = mod.state();

        // A position named after the lower-cased player name takes precedence over the numbered
        // ones.
        State.Position own = state.position(p.getPlainTextName().toLowerCase(Locale.ROOT));
        if (own != null) return own;

        String key = assigned.get(p.getUUID());
        // The assigned key is kept as long as that position still exists, so re-entering gives the
        // same spot.
        if (key == null || state.position(key) == null) {
            List<String> numbered = new ArrayList<>(state.positionKeys().stream()
                    .filter(k -> k.matches("\\d+") && !assigned.containsValue(k)).toList());
            if (numbered.isEmpty()) return null;
            // The sort is numeric, so "2" comes before "10".
            numbered.sort(Comparator.comparingInt(Integer::parseInt));
            key = numbered.get(0);
            assigned.put(p.getUUID(), key);
        }
        return state.position(key);
    }

    // --- Aufraeumen ------------------------------------------------------------------------------

    void cancelAll() {
        lobbyMusic = false;
        for (UUID id : new ArrayList<>(sessions.keySet())) end(id, true);
    }

    private void end(UUID id, boolean close) {
        Session s = sessions.remove(id);
        // On quit (close false) no Close is sent, because the player is already gone.
        if (s == null || !close || !s.client) return;
        ServerPlayer p = mod.server().getPlayerList().getPlayer(id);
        if (p != null) ServerPlayNetworking.send(p, new Net.Close());
    }

    /** Schickt erwartete Anzahl, Musikstatus und die bereiten Spieler an alle Lobby-Clients. */
    private void sendStatus() {
        List<UUID> ready = sessions.entrySet().stream()
                .filter(e -> e.getValue().lobby && e.getValue().ready)
                .map(Map.Entry::getKey)
                .toList();
        Net.Status status = new Net.Status(mod.config().getInt("intro.expected-players", 4), lobbyMusic, ready);
        for (var e : sessions.entrySet()) {
            ServerPlayer p = mod.server().getPlayerList().getPlayer(e.getKey());
            // Only lobby players with the mod receive the status; previews and players without the
            // mod do not.
            if (p != null && e.getValue().client && e.getValue().lobby) ServerPlayNetworking.send(p, status);
        }
    }

    // --- Takt -------------------------------------------------------------------------------------

    void tick() {
        tick++;

        // laufende Downloads gedrosselt weiterschicken
        if (!downloads.isEmpty()) {
            // Up to 2 chunks (409600 bytes) per player and tick; queues of offline players and
            // empty queues are removed.
            downloads.entrySet().removeIf(e -> {
                ServerPlayer p = mod.server().getPlayerList().getPlayer(e.getKey());
                if (p == null) return true;
                for (int i = 0; i < CHUNKS_PER_TICK && !e.getValue().isEmpty(); i++) {
                    ServerPlayNetworking.send(p, e.getValue().poll());
                }
                return e.getValue().isEmpty();
            });
        }

        if (sessions.isEmpty()) return;
        for (UUID id : new ArrayList<>(sessions.keySet())) {
            Session s = sessions.get(id);
            ServerPlayer p = mod.server().getPlayerList().getPlayer(id);
            // Sessions of offline players are dropped without any Close.
            if (p == null) {
                sessions.remove(id);
                continue;
            }

            // The unfreeze check comes before hold, so the player is not pulled back on the tick
            // he is freed.
            if (s.released && s.unfreezeAt >= 0 && tick >= s.unfreezeAt) s.frozen = false;
            if (s.frozen) hold(p, s);

            // Released sessions always have endAt set; unreleased ones are never removed here.
            if (s.released && tick >= s.endAt) sessions.remove(id);
        }
    }

    /** Haelt den Spieler unbeweglich an seinem Anker und Hunger und Saettigung fest. */
    private void hold(ServerPlayer p, Session s) {
        // The squared tolerance of 1.0E-4 means a drift of 0.01 blocks; below that no teleport
        // packet is sent.
        if (p.position().distanceToSqr(s.anchor) > 1.0E-4) {
            p.setDeltaMovement(Vec3.ZERO);
            p.connection.teleport(s.anchor.x, s.anchor.y, s.anchor.z, p.getYRot(), p.getXRot());
        }
        // Food and saturation are reset every tick, even when the player does not move.
        p.getFoodData().setFoodLevel(s.food);
        p.getFoodData().setSaturation(s.saturation);
    }
}
