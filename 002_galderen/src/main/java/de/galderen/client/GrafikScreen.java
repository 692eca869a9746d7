/*
 * Shows the client's video options as a panel of four slider rows. The row index ties each row of
 * ROWS to one option in value, change and detail. value reads an option and turns the entity
 * distance factor into a whole percent. change writes it back the other way and saves the options
 * file right away. The status, verdict and detail lines report the current FPS, the frame limit
 * and a summary of the view settings. No presets are offered.
 */
package de.galderen.client;

import java.util.List;

import net.minecraft.client.Options;

/** Die Video-Optionen des Clients (/grafik): jede Aenderung gilt sofort und wird gespeichert. */
final class GrafikScreen extends PanelScreen {

    /**
     * The order of ROWS must match the case numbers 0 to 3 in value and change. In the fps row,
     * 260 is shown as unlimited, the same as in verdict.
     */
    private static final List<Row> ROWS = List.of(
            new Row("render", "Sicht", "Sichtweite", "Wie viele Chunks weit die Welt gezeichnet wird.",
                    2, 32, 1, 12, v -> v + " Chunks"),
            new Row("simulation", "Sicht", "Simulationsweite", "Wie viele Chunks weit sich Welt und Wesen bewegen.",
                    5, 32, 1, 12, v -> v + " Chunks"),
            new Row("entities", "Sicht", "Objektweite", "Wie weit entfernt Wesen und Gegenstaende noch gezeichnet werden.",
                    50, 500, 25, 100, v -> v + " %"),
            new Row("fps", "Leistung", "Max. Bildrate", "Obergrenze der Bilder pro Sekunde; 260 heisst unbegrenzt.",
                    10, 260, 10, 120, v -> v >= 260 ? "Unbegrenzt" : v + " FPS"));

    GrafikScreen() {
        super("GRAFIK");
    }

    private Options options() {
        return this.minecraft.options;
    }

    @Override
    protected List<Row> rows() {
        return ROWS;
    }

    @Override
    protected int value(int row) {
        Options o = options();
        return switch (row) {
            case 0 -> o.renderDistance().get();
            case 1 -> o.simulationDistance().get();
            // The option holds a factor, and the row works in percent: 1.0 becomes 100, rounded.
            case 2 -> (int) Math.round(o.entityDistanceScaling().get() * 100);
            default -> o.framerateLimit().get();
        };
    }

    @Override
    protected void change(int row, int value) {
        Options o = options();
        switch (row) {
            case 0 -> o.renderDistance().set(value);
            case 1 -> o.simulationDistance().set(value);
            // This is the reverse of value: 150 percent is stored as 1.5.
            case 2 -> o.entityDistanceScaling().set(value / 100.0);
            default -> o.framerateLimit().set(value);
        }
        // Saving after every change is what keeps the new values when the game restarts.
        o.save();
    }

    @Override
    protected String status() {
        return this.minecraft.getFps() + " FPS";
    }

    @Override
    protected String verdict() {
        // 260 or more counts as no limit, matching the label of the fps row.
        return options().framerateLimit().get() >= 260 ? "ohne Limit" : "Limit " + options().framerateLimit().get() + " FPS";
    }

    @Override
    protected int verdictColor() {
        return GRAY;
    }

    @Override
    protected String detail() {
        Options o = options();
        return "Sicht " + o.renderDistance().get() + " · Simulation " + o.simulationDistance().get() + " · Objekte " + value(2) + " %";
    }

    @Override
    protected List<String> presets() {
        // The list is empty, so applyPreset below is left with nothing to do.
        return List.of();
    }

    @Override
    protected void applyPreset(String preset) {
    }

    @Override
    protected String hint() {
        return "Maus über eine Zeile halten = Erklärung. Änderungen gelten sofort und bleiben gespeichert. "
                + "Der helle Strich im Regler ist der Standardwert, × setzt darauf zurück.";
    }
}
