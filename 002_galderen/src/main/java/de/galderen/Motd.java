package de.galderen;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;

/**
 * Multiplayer-Liste: der Text kommt aus der config.yml und darf MiniText-Tags enthalten.
 *
 * <p>{@code %phase%} wird durch einen Wert von -1 bis 1 ersetzt, der alle 4 Sekunden einmal
 * durchlaeuft, etwa als Phase eines Gradienten.</p>
 */
public final class Motd {
    private Motd() {
    }

    public static ServerStatus apply(ServerStatus status) {
        HardcoreMod mod = HardcoreMod.instance();
        // Without a mod instance the vanilla status stays unchanged.
        if (mod == null) return status;

        Config cfg = mod.config();
        if (!cfg.getBoolean("motd.enabled", true)) return status;

        // Example: at 1000 ms into the 4-second cycle the phase is -0.5, at 3000 ms it is 0.5; the
        // value stays within -1 and just below 1.
        double phase = (System.currentTimeMillis() % 4000L) / 2000.0 - 1.0;
        String text = cfg.getString("motd.line1", "")
                + "<reset><newline>"
                + cfg.getString("motd.line2", "");
        // Locale.ROOT forces a decimal point, so the gradient phase can be parsed back as a
        // number.
        text = text.replace("%phase%", String.format(Locale.ROOT, "%.2f", phase));

        try {
            Component motd = MiniText.parse(text);
            return new ServerStatus(motd, status.players(), status.version(),
                    status.favicon(), status.enforcesSecureChat());
        } catch (RuntimeException e) {
            // On a parse failure the status is sent without a custom text instead of failing.
            HardcoreMod.LOGGER.warn("motd in config.yml ist fehlerhaft: {}", e.getMessage());
            return status;
        }
    }
}
