/*
 * Plays an OGG file from the asset cache as a Minecraft sound without any registered sound event.
 * getOrResolve builds the sound and event on the fly, and getAudioStream opens and decodes the
 * file on the non-critical IO pool, looping if requested. A positive offset wraps the stream in
 * Skipping, which throws decoded bytes away until that point. Volume stays at the base value until
 * fadeOut; after that, tick lowers it quadratically and stops the sound at the end of the fade.
 * IntroClient creates one instance per music payload and plays, fades or stops it.
 */
package de.galderen.client;

import de.galderen.HardcoreMod;
import de.galderen.Net;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import javax.sound.sampled.AudioFormat;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.LoopingAudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.util.valueproviders.ConstantFloat;

/**
 * Die Intro-Musik - eine OGG-Datei direkt aus dem Asset-Cache, optional ab
 * einem Versatz abgespielt.
 */
final class IntroMusic extends AbstractTickableSoundInstance implements FabricSoundInstance {

    private static final Identifier ID = Net.id("intro_music");

    private final Path file;
    /**
     * The base volume is kept apart because volume changes during a fade, and the fade always
     * scales from the base.
     */
    private final float base;
    private final int offsetMillis;
    /**
     * A value of -1 means no fade has started.
     */
    private long fadeStart = -1;
    private float fadeSeconds;

    IntroMusic(Path file, SoundSource source, float volume, boolean loop, int offsetMillis) {
        super(SoundEvent.createVariableRangeEvent(ID), source, RandomSource.create());
        this.file = file;
        this.base = volume;
        this.volume = volume;
        this.looping = loop;
        this.offsetMillis = offsetMillis;
        // Together with no attenuation, the track plays at the same volume wherever the player
        // stands.
        this.relative = true; // kein Raumklang fuer einen Vorspann
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public WeighedSoundEvents getOrResolve(SoundManager soundManager) {
        // The sound is built directly instead of being looked up, and is flagged as streamed so
        // its audio comes from getAudioStream.
        this.sound = new Sound(ID, ConstantFloat.of(1.0f), ConstantFloat.of(1.0f), 1,
                Sound.Type.FILE, true, false, 16);
        this.soundEvent = new WeighedSoundEvents(ID, null);
        return this.soundEvent;
    }

    @Override
    public CompletableFuture<AudioStream> getAudioStream(SoundBufferLibrary loader, Identifier id, boolean repeatInstantly) {
        // Decoding runs on the IO pool. IOExceptions are wrapped so that the future completes
        // exceptionally.
        return CompletableFuture.supplyAsync(() -> {
            try {
                InputStream in = Files.newInputStream(file);
                AudioStream stream;
                try {
                    stream = looping ? new LoopingAudioStream(JOrbisAudioStream::new, in)
                            : new JOrbisAudioStream(in);
                } catch (IOException e) {
                    // A file the decoder refuses is closed again, not left open.
                    in.close();
                    throw e;
                }
                HardcoreMod.LOGGER.info("Intro-Musik gestartet ({} Hz, {} Kanaele, ab {} ms)",
                        (int) stream.getFormat().getSampleRate(), stream.getFormat().getChannels(), offsetMillis);
                // The skipping wrapper is only added for a positive offset.
                return offsetMillis > 0 ? new Skipping(stream, offsetMillis) : stream;
            } catch (IOException e) {
                throw new CompletionException(e);
            }
        }, Util.nonCriticalIoPool());
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    /** Blendet ueber die angegebene Dauer aus (mindestens 50 ms). */
    void fadeOut(float seconds) {
        // Later calls are ignored, so a running fade cannot be restarted or shortened.
        if (fadeStart >= 0) {
            return;
        }
        fadeStart = Util.getMillis();
        // Example: a fade of 0 seconds becomes 50 ms, which keeps the divisor in tick above zero.
        fadeSeconds = Math.max(0.05f, seconds);
    }

    void stopNow() {
        stop();
    }

    @Override
    public void tick() {
        if (fadeStart < 0) {
            return;
        }
        // Example: a 2 s fade with 1 s elapsed gives progress 0.5 and a volume of base times 0.25.
        float progress = (Util.getMillis() - fadeStart) / (fadeSeconds * 1000.0f);
        if (progress >= 1.0f) {
            volume = 0.0f;
            stop();
            return;
        }
        // Quadratisch: faellt zuerst schnell ab und klingt dann sanft aus.
        volume = base * (1.0f - progress) * (1.0f - progress);
    }

    /** Ueberspringt den Anfang eines Titels, ohne dass Minecraft davon weiss. */
    private static final class Skipping implements AudioStream {
        private final AudioStream inner;
        private long skip;

        Skipping(AudioStream inner, int millis) {
            this.inner = inner;
            AudioFormat f = inner.getFormat();
            // Converts the offset into bytes. Example: 44100 Hz and 1500 ms give 66150 frames,
            // which is 264600 bytes with a 4-byte frame.
            long frames = (long) (f.getSampleRate() * millis / 1000.0);
            this.skip = frames * f.getFrameSize();
        }

        @Override
        public AudioFormat getFormat() {
            return inner.getFormat();
        }

        @Override
        public ByteBuffer read(int expectedSize) throws IOException {
            // Reads and throws away whole chunks until the byte count is used up. This happens on
            // the first read only.
            while (skip > 0) {
                ByteBuffer dropped = inner.read(expectedSize);
                int n = dropped.remaining();
                if (n == 0) {
                    skip = 0; // Stream zu kurz - nichts mehr zu ueberspringen
                } else if (n > skip) {
                    // Den Rest hinter der Sprungstelle direkt zurueckgeben.
                    dropped.position(dropped.position() + (int) skip);
                    skip = 0;
                    return dropped;
                } else {
                    skip -= n;
                }
            }
            // Once the skip is done, reads pass straight through.
            return inner.read(expectedSize);
        }

        @Override
        public void close() throws IOException {
            inner.close();
        }
    }
}
