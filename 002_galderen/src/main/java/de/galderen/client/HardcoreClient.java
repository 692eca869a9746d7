/*
 * Registers the client side of the intro and of the graphics settings. Every server payload is
 * passed to the client thread with execute before it touches the shared IntroClient singleton or
 * the screen. Manifest and chunk payloads go to the asset cache, and the open, status, music,
 * release and close payloads drive the intro sequence. Tune state either updates a TuneScreen that
 * is already open or opens a new one. The /grafik command and the F6 key only raise a request, and
 * an end-of-tick handler turns that request into a GrafikScreen once the game allows it.
 */
package de.galderen.client;

import de.galderen.Net;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import org.lwjgl.sdl.SDLKeycode;

/**
 * Client-Seite: empfaengt Intro und Grafiktunings vom Server und haelt die
 * Einstellungs-GUI (/grafik) bereit.
 */
public final class HardcoreClient implements ClientModInitializer {

    /** Vom Befehl gesetzt, im naechsten Client-Tick verbraucht. */
    private static boolean openGrafik;

    @Override
    public void onInitializeClient() {
        IntroClient intro = IntroClient.INSTANCE;

        // The networking callbacks do not run on the client thread, so each receiver only posts
        // its work there. IntroClient has no locking and relies on this.
        ClientPlayNetworking.registerGlobalReceiver(Net.Manifest.TYPE,
                (p, ctx) -> ctx.client().execute(() -> intro.assets.onManifest(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.Chunk.TYPE,
                (p, ctx) -> ctx.client().execute(() -> intro.assets.onChunk(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.Open.TYPE,
                (p, ctx) -> ctx.client().execute(() -> intro.onOpen(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.Status.TYPE,
                (p, ctx) -> ctx.client().execute(() -> intro.onStatus(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.Music.TYPE,
                (p, ctx) -> ctx.client().execute(() -> intro.onMusic(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.Release.TYPE,
                (p, ctx) -> ctx.client().execute(() -> intro.onRelease(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.Close.TYPE,
                (p, ctx) -> ctx.client().execute(intro::reset));
        ClientPlayNetworking.registerGlobalReceiver(Net.TuneState.TYPE,
                (p, ctx) -> ctx.client().execute(() -> {
                    // Zustand an einen schon offenen Screen uebergeben,
                    // sonst den Screen oeffnen, falls der Server das verlangt.
                    if (ctx.client().gui.screen() instanceof TuneScreen open) {
                        // Updating keeps the open screen and its local state. If no TuneScreen is
                        // open and open() is false, the payload is dropped.
                        open.update(p);
                    } else if (p.open()) {
                        ctx.client().gui.setScreen(new TuneScreen(p));
                    }
                }));

        // Disconnect aus dem Intro heraus darf den Spieler nicht festhalten.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> {
                    // Reset stops the music and shows the cursor again. Reset keeps the cache, so
                    // the cache is told about the disconnect separately.
                    intro.reset();
                    intro.assets.disconnected();
                }));
        // Intro ticking also resets the intro as soon as no level is loaded.
        ClientTickEvents.END_CLIENT_TICK.register(intro::tick);

        EmoteRules rules = new EmoteRules();
        ClientTickEvents.END_CLIENT_TICK.register(rules::tick);

        // /grafik oder die Taste oeffnen die Grafik-Einstellungen, sobald eine
        // Welt geladen ist, kein anderer Screen offen ist und kein Intro verdeckt.
        KeyMapping grafikKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.hardcore.grafik", SDLKeycode.SDLK_F6, KeyMapping.Category.MISC));

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, ctx) ->
                dispatcher.register(ClientCommands.literal("grafik").executes(c -> {
                    openGrafik = true;
                    return 1;
                })));
        // The flag is read and cleared on every tick. A request made while a screen or the intro
        // blocks opening is therefore discarded, not delayed.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean wanted = openGrafik;
            openGrafik = false;
            // This drains every queued press, so several presses within one tick open a single
            // screen and none carry over to later ticks.
            while (grafikKey.consumeClick()) {
                wanted = true;
            }
            // The covering check means the screen can still open while the eyelids are drawn, just
            // not during the black phase.
            if (wanted && client.level != null
                    && client.gui.screen() == null && !intro.covering()) {
                client.gui.setScreen(new GrafikScreen());
            }
        });

        // Augenoeffnen als letztes HUD-Element ueber dem Spiel.
        HudElementRegistry.addLast(Net.id("eyes"),
                (graphics, delta) -> intro.extractEyes(graphics));
    }
}
