package de.galderen.client;

/** Client-Einstiegspunkte aus dem Spiel in den Intro-Zustand. */
public final class IntroHooks {

    private IntroHooks() {
    }

    /** Toasts ausblenden, solange das Intro den Bildschirm verdeckt. */
    public static boolean hideToasts() {
        // True from Open until the eyes begin to open.
        return IntroClient.INSTANCE.covering();
    }
}
