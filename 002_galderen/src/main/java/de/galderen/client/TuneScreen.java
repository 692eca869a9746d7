/*
 * Shows server tuning values as slider rows and sends each change to the server straight away.
 * update turns the server's TuneState into rows, each with a text formatter, and a parallel values
 * array that the panel reads through value. change writes the new value locally and sends a
 * TuneSet with the row's id. tick asks for fresh state with an empty TuneSet every 40 ticks.
 * Presets go out as TuneSet messages whose id is prefixed with "vorlage:".
 */
package de.galderen.client;

import de.galderen.Net;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Live server tuning — values apply immediately and persist on the server. */
final class TuneScreen extends PanelScreen {

	/**
	 * Last state received; status, verdict, verdictColor, detail and presets all read from it.
	 */
	private Net.TuneState state;
	private List<Row> rows = List.of();
	/**
	 * Slider values in the same order as rows and state.entries(); value and change index into it
	 * directly.
	 */
	private int[] values = new int[0];
	private int ticks;

	TuneScreen(Net.TuneState state) {
		super("SERVER-LEISTUNG");
		update(state);
	}

	void update(Net.TuneState s) {
		this.state = s;
		List<Row> rs = new ArrayList<>();
		for (var e : s.entries()) {
			// Values with div 1 show as plain integers; otherwise one decimal is shown, e.g. v=25,
			// div=10, unit "s" gives "2.5s".
			rs.add(new Row(e.id(), e.group(), e.label(), e.help(), e.min(), e.max(), e.step(), e.vanilla(),
					v -> (e.div() == 1 ? String.valueOf(v) : String.format(Locale.ROOT, "%.1f", v / (double) e.div()))
							+ e.unit()));
		}
		this.rows = rs;
		// While a slider is dragged and the row count is unchanged, the local values are kept, so
		// a refresh does not pull the slider away from the cursor.
		if (dragging < 0 || values.length != rows.size()) {
			values = new int[rows.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = s.entries().get(i).value();
		}
	}

	public void tick() {
		// Periodically ask the server for fresh state while no slider is dragged.
		if (++ticks % 40 == 0 && dragging < 0)
			ClientPlayNetworking.send(new Net.TuneSet("", 0));
	}

	@Override
	protected List<Row> rows() {
		return rows;
	}

	@Override
	protected int value(int index) {
		return values[index];
	}

	@Override
	protected void change(int index, int value) {
		// Stored before sending so the slider shows the new value at once, without waiting for the
		// server.
		values[index] = value;
		ClientPlayNetworking.send(new Net.TuneSet(rows.get(index).id(), value));
	}

	@Override
	protected String status() {
		return state.load();
	}

	@Override
	protected String verdict() {
		return state.verdict();
	}

	@Override
	protected int verdictColor() {
		// Level 0 is good, 1 is medium, and any other level is bad.
		return state.level() == 0 ? GOOD : state.level() == 1 ? MEDIUM : BAD;
	}

	@Override
	protected String detail() {
		return state.detail();
	}

	@Override
	protected List<String> presets() {
		// Upper-cases only the first letter, e.g. "schnell" becomes "Schnell"; applyPreset
		// lower-cases it again before sending.
		return state.presets().stream()
				.map(p -> p.substring(0, 1).toUpperCase(Locale.ROOT) + p.substring(1))
				.toList();
	}

	@Override
	protected void applyPreset(String name) {
		ClientPlayNetworking.send(new Net.TuneSet("vorlage:" + name.toLowerCase(Locale.ROOT), 0));
	}

	@Override
	protected String hint() {
		return "Maus über eine Zeile halten = Erklärung. Änderungen gelten sofort für den "
				+ "ganzen Server und bleiben gespeichert. Der helle Strich im Regler "
				+ "ist der Vanilla-Wert, × setzt darauf zurück.";
	}

	@Override
	protected String standardName() {
		return "Vanilla";
	}
}
