/*
 * Defines the custom network payloads exchanged between server and client, all under the
 * "hardcore" namespace. Each payload is a record with a TYPE id and a StreamCodec that pairs a
 * private write method with a reader that reads the same fields in the same order and with the
 * same length limits. Image and music travel as a Manifest of hashes and sizes, followed by Chunk
 * packets that place byte slices at offsets. register() must run before any of these payloads is
 * sent or received, so Fabric knows which codec belongs to which id in each direction.
 */
package de.galderen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server-&gt;Client: {@link Open}, {@link Manifest}, {@link Chunk}, {@link Status}, {@link Music},
 * {@link Release}, {@link Close} und {@link TuneState}.
 * Client-&gt;Server: {@link Request}, {@link Ready}, {@link Action} und {@link TuneSet}.
 */
public final class Net {

    /** Medientypen im Chunk-Stream. */
    public static final int IMAGE = 0;
    public static final int MUSIC = 1;
    /** Aktions-Codes fuer {@link Action}. */
    public static final int ACTION_MUSIC = 0;
    /**
     * These codes reach the server as Action.action; the codec carries any int, so the handler
     * decides what to do with unknown values.
     */
    public static final int ACTION_START = 1;
    public static final int ACTION_CLOSE_PREVIEW = 2;
    /** 200 KiB pro Chunk. */
    public static final int CHUNK_SIZE = 200 * 1024;

    /**
     * Holds only constants, static helpers and nested types, so it is never instantiated.
     */
    private Net() {
    }

    /**
     * Every payload id is built here, so all share one namespace; for example, id("open") yields
     * hardcore:open.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("hardcore", path);
    }

    /** Welcher Client wie zu booten ist. */
    public record Open(
            boolean lobby,
            boolean admin,
            String title,
            String waitText,
            String fallbackText,
            float volume,
            /** Sound-Kategorie, in die die Musik mischt. */
            String category,
            boolean loop,
            boolean zoom,
            boolean embers) implements CustomPacketPayload {

        /**
         * This id is what register() binds to CODEC, and what type() reports when the payload is
         * sent.
         */
        public static final CustomPacketPayload.Type<Open> TYPE = new CustomPacketPayload.Type<>(id("open"));
        /**
         * The reader must consume the ten fields exactly in write order; readUtf fails on a string
         * longer than its limit, so the limits here must stay equal to those in write.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = CustomPacketPayload.codec(
                Open::write, b -> new Open(
                        b.readBoolean(), b.readBoolean(), b.readUtf(256), b.readUtf(256),
                        b.readUtf(4096), b.readFloat(), b.readUtf(32), b.readBoolean(),
                        b.readBoolean(), b.readBoolean()));

        /**
         * This field order is the wire format; reordering a line here without changing the reader
         * shifts every later field.
         */
        private void write(RegistryFriendlyByteBuf b) {
            b.writeBoolean(lobby);
            b.writeBoolean(admin);
            b.writeUtf(title, 256);
            b.writeUtf(waitText, 256);
            b.writeUtf(fallbackText, 4096);
            b.writeFloat(volume);
            b.writeUtf(category, 32);
            b.writeBoolean(loop);
            b.writeBoolean(zoom);
            b.writeBoolean(embers);
        }

        @Override
        public CustomPacketPayload.Type<Open> type() {
            return TYPE;
        }
    }

    /** Hashes und Groessen von Bild und Musik. */
    public record Manifest(String imageHash, int imageSize, String musicHash, int musicSize)
            implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Manifest> TYPE = new CustomPacketPayload.Type<>(id("manifest"));
        /**
         * Hashes are limited to 64 characters on both sides, and the sizes travel as VarInts,
         * which take fewer bytes for small values.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Manifest> CODEC = CustomPacketPayload.codec(
                Manifest::write, b -> new Manifest(
                        b.readUtf(64), b.readVarInt(), b.readUtf(64), b.readVarInt()));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeUtf(imageHash, 64);
            b.writeVarInt(imageSize);
            b.writeUtf(musicHash, 64);
            b.writeVarInt(musicSize);
        }

        @Override
        public CustomPacketPayload.Type<Manifest> type() {
            return TYPE;
        }
    }

    /**
     * Sends one VarInt mask; what its bits select is decided by whoever handles the packet.
     */
    public record Request(int mask) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Request> TYPE = new CustomPacketPayload.Type<>(id("request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = CustomPacketPayload.codec(
                Request::write, b -> new Request(b.readVarInt()));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeVarInt(mask);
        }

        @Override
        public CustomPacketPayload.Type<Request> type() {
            return TYPE;
        }
    }

    /**
     * Has no fields: StreamCodec.unit writes no bytes and decodes to the same shared instance
     * every time.
     */
    public record Ready() implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Ready> TYPE = new CustomPacketPayload.Type<>(id("ready"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Ready> CODEC = StreamCodec.unit(new Ready());

        @Override
        public CustomPacketPayload.Type<Ready> type() {
            return TYPE;
        }
    }

    /**
     * kind tells the media type, hash names the file the slice belongs to, and offset is where
     * data starts within that file.
     */
    public record Chunk(int kind, String hash, int offset, byte[] data) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Chunk> TYPE = new CustomPacketPayload.Type<>(id("chunk"));
        /**
         * readByteArray(CHUNK_SIZE) bounds the array the reader will allocate for one chunk.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Chunk> CODEC = CustomPacketPayload.codec(
                Chunk::write, b -> new Chunk(
                        b.readVarInt(), b.readUtf(64), b.readVarInt(), b.readByteArray(CHUNK_SIZE)));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeVarInt(kind);
            b.writeUtf(hash, 64);
            b.writeVarInt(offset);
            b.writeByteArray(data);
        }

        @Override
        public CustomPacketPayload.Type<Chunk> type() {
            return TYPE;
        }
    }

    /** Musik ab {@code offsetMillis} abspielen. */
    public record Music(int offsetMillis) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Music> TYPE = new CustomPacketPayload.Type<>(id("music"));
        /**
         * The offset is a VarInt, so a negative value still round-trips but takes five bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Music> CODEC = CustomPacketPayload.codec(
                Music::write, b -> new Music(b.readVarInt()));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeVarInt(offsetMillis);
        }

        @Override
        public CustomPacketPayload.Type<Music> type() {
            return TYPE;
        }
    }

    /** Zeiten der einzelnen Ablaufphasen samt Titel und Untertitel. */
    public record Release(
            float black, float fadeIn, float textDelay, float textIn, float textOut, float eyeOpen,
            float musicFade, Component title, Component subtitle) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Release> TYPE = new CustomPacketPayload.Type<>(id("release"));
        /**
         * The seven floats are read in record order, then title and subtitle as text components;
         * any change to write must be mirrored here in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Release> CODEC = CustomPacketPayload.codec(
                Release::write, b -> new Release(
                        b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat(),
                        b.readFloat(), b.readFloat(),
                        ComponentSerialization.TRUSTED_STREAM_CODEC.decode(b),
                        ComponentSerialization.TRUSTED_STREAM_CODEC.decode(b)));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeFloat(black);
            b.writeFloat(fadeIn);
            b.writeFloat(textDelay);
            b.writeFloat(textIn);
            b.writeFloat(textOut);
            b.writeFloat(eyeOpen);
            b.writeFloat(musicFade);
            ComponentSerialization.TRUSTED_STREAM_CODEC.encode(b, title);
            ComponentSerialization.TRUSTED_STREAM_CODEC.encode(b, subtitle);
        }

        @Override
        public CustomPacketPayload.Type<Release> type() {
            return TYPE;
        }
    }

    /**
     * Like Ready, this is a marker with no payload bytes.
     */
    public record Close() implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Close> TYPE = new CustomPacketPayload.Type<>(id("close"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Close> CODEC = StreamCodec.unit(new Close());

        @Override
        public CustomPacketPayload.Type<Close> type() {
            return TYPE;
        }
    }

    /** Statuszeile: erwartete Anzahl, Musikstatus und wer bereits bereit ist (beim Lesen hoechstens 256). */
    public record Status(int expected, boolean music, List<UUID> ready) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Status> TYPE = new CustomPacketPayload.Type<>(id("status"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Status> CODEC = CustomPacketPayload.codec(
                Status::write, Status::read);

        /**
         * Reads expected, the music flag, then a count and that many UUIDs, each as 16 bytes.
         */
        private static Status read(RegistryFriendlyByteBuf b) {
            int expected = b.readVarInt();
            boolean music = b.readBoolean();
            // The count is capped at 256 before allocating and looping; a count of 3 reads three
            // UUIDs, while a count of 1000 reads only 256.
            int n = Math.min(b.readVarInt(), 256);
            List<UUID> ready = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                ready.add(b.readUUID());
            }
            return new Status(expected, music, ready);
        }

        /**
         * Writes the full list size; the 256 cap applies only on the reading side.
         */
        private void write(RegistryFriendlyByteBuf b) {
            b.writeVarInt(expected);
            b.writeBoolean(music);
            b.writeVarInt(ready.size());
            ready.forEach(b::writeUUID);
        }

        @Override
        public CustomPacketPayload.Type<Status> type() {
            return TYPE;
        }
    }

    /** Aktion eines Clients, siehe die {@code ACTION_*}-Codes. */
    public record Action(int action) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<Action> TYPE = new CustomPacketPayload.Type<>(id("action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = CustomPacketPayload.codec(
                Action::write, b -> new Action(b.readVarInt()));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeVarInt(action);
        }

        @Override
        public CustomPacketPayload.Type<Action> type() {
            return TYPE;
        }
    }

    /**
     * The key is limited to 96 characters, and value is a fixed 4-byte int rather than a VarInt,
     * so every value costs the same four bytes.
     */
    public record TuneSet(String key, int value) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<TuneSet> TYPE = new CustomPacketPayload.Type<>(id("tune_set"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TuneSet> CODEC = CustomPacketPayload.codec(
                TuneSet::write, b -> new TuneSet(b.readUtf(96), b.readInt()));

        private void write(RegistryFriendlyByteBuf b) {
            b.writeUtf(key, 96);
            b.writeInt(value);
        }

        @Override
        public CustomPacketPayload.Type<TuneSet> type() {
            return TYPE;
        }
    }

    /**
     * Balance-Zustand: Ladestatus, Bewertung, Eintraege mit Grenzen, Schrittweite und Werten
     * sowie die Presets. Beim Lesen werden hoechstens 128 Eintraege und 16 Presets uebernommen.
     */
    public record TuneState(boolean open, String load, String verdict, String detail, int level, List<Entry> entries,
            List<String> presets) implements CustomPacketPayload {

        /**
         * Each entry carries five strings followed by six ints; the reader and writer rely on this
         * order.
         */
        public record Entry(String id, String group, String label, String help, String unit, int min, int max, int step,
                int vanilla, int value, int div) {
        }

        /**
         * Type here is the nested CustomPacketPayload.Type, reachable unqualified because the
         * record implements that interface.
         */
        public static final Type<TuneState> TYPE = new Type<>(id("tune_state"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TuneState> CODEC = CustomPacketPayload.codec(
                TuneState::write, TuneState::read);

        /**
         * Reads the header fields, then a capped list of entries, then a capped list of presets;
         * the counts are cut down to 128 and 16 before allocation.
         */
        private static TuneState read(RegistryFriendlyByteBuf b) {
            boolean open = b.readBoolean();
            String load = b.readUtf(256);
            String verdict = b.readUtf(256);
            String detail = b.readUtf(256);
            int level = b.readVarInt();
            int n = Math.min(b.readVarInt(), 128);
            List<Entry> entries = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // The constructor arguments follow the write order: id, group, label, help and
                // unit with their limits, then min, max, step, vanilla, value and div as fixed
                // ints.
                entries.add(new Entry(b.readUtf(64), b.readUtf(64), b.readUtf(128), b.readUtf(1024), b.readUtf(32),
                        b.readInt(), b.readInt(), b.readInt(), b.readInt(), b.readInt(), b.readInt()));
            }
            // Preset names are read after all entries, so this count sits right behind the last
            // entry's div field.
            int m = Math.min(b.readVarInt(), 16);
            List<String> presets = new ArrayList<>(m);
            for (int i = 0; i < m; i++) {
                presets.add(b.readUtf(64));
            }
            return new TuneState(open, load, verdict, detail, level, entries, presets);
        }

        /**
         * Writes the header, then each entry's strings and ints in the order the reader expects,
         * then the presets with a 64-character limit each.
         */
        private void write(RegistryFriendlyByteBuf b) {
            b.writeBoolean(open);
            b.writeUtf(load, 256);
            b.writeUtf(verdict, 256);
            b.writeUtf(detail, 256);
            b.writeVarInt(level);
            b.writeVarInt(entries.size());
            for (Entry e : entries) {
                b.writeUtf(e.id(), 64);
                b.writeUtf(e.group(), 64);
                b.writeUtf(e.label(), 128);
                b.writeUtf(e.help(), 1024);
                b.writeUtf(e.unit(), 32);
                b.writeInt(e.min());
                b.writeInt(e.max());
                b.writeInt(e.step());
                b.writeInt(e.vanilla());
                b.writeInt(e.value());
                b.writeInt(e.div());
            }
            b.writeVarInt(presets.size());
            presets.forEach(p -> b.writeUtf(p, 64));
        }

        @Override
        public Type<TuneState> type() {
            return TYPE;
        }
    }

    /** Registriert alle Payloads fuer beide Richtungen. */
    static void register() {
        // Payloads registered here may only be sent from server to client during the play phase.
        PayloadTypeRegistry<RegistryFriendlyByteBuf> s2c = PayloadTypeRegistry.clientboundPlay();
        s2c.register(Manifest.TYPE, Manifest.CODEC);
        s2c.register(Chunk.TYPE, Chunk.CODEC);
        s2c.register(Open.TYPE, Open.CODEC);
        s2c.register(Status.TYPE, Status.CODEC);
        s2c.register(Music.TYPE, Music.CODEC);
        s2c.register(Release.TYPE, Release.CODEC);
        s2c.register(Close.TYPE, Close.CODEC);
        s2c.register(TuneState.TYPE, TuneState.CODEC);

        // These four are the only payloads the client sends to the server.
        PayloadTypeRegistry<RegistryFriendlyByteBuf> c2s = PayloadTypeRegistry.serverboundPlay();
        c2s.register(Request.TYPE, Request.CODEC);
        c2s.register(Ready.TYPE, Ready.CODEC);
        c2s.register(Action.TYPE, Action.CODEC);
        c2s.register(TuneSet.TYPE, TuneSet.CODEC);
    }
}
