package de.galderen.client;

import java.util.List;

/** Grafik-Einstellungen des Clients (Geruest; die Zeilen folgen mit dem Client-Issue). */
final class GrafikScreen extends PanelScreen {

    GrafikScreen() {
        super("GRAFIK");
    }

    @Override protected List<Row> rows() { return List.of(); }
    @Override protected int value(int row) { return 0; }
    @Override protected void change(int row, int value) { }
    @Override protected String status() { return ""; }
    @Override protected String verdict() { return ""; }
    @Override protected int verdictColor() { return WHITE; }
    @Override protected String detail() { return ""; }
    @Override protected List<String> presets() { return List.of(); }
    @Override protected void applyPreset(String preset) { }
    @Override protected String hint() { return ""; }
}
