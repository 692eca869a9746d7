/*
 * A base for settings pages that draws and hit-tests in the same pass: subclasses supply the rows,
 * current values, change handling, status texts and presets. Each frame, extractRenderState draws
 * the header, a scrolled, clipped list of rows with bars and −/+/× buttons, a help area and the
 * preset and close buttons. It records every clickable rectangle in hits, and mouse clicks are
 * matched against the rectangles from the last frame. A press on a bar sets dragging; drag events
 * then map the pointer's x onto that row's range, snapped to its step, until the button is
 * released. Every value change passes through set, which clamps to the row's range and calls
 * change only when the value differs.
 */
package de.galderen.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Grundlage für Einstellungsseiten: Kopf mit einem Gesamturteil, darunter eine
 * scrollbare Liste von Stellschrauben mit Balken. Jede Stellschraube lässt sich
 * am Balken ziehen, mit − / + schrittweise ändern und mit × auf ihren Standard
 * zurücksetzen. Unten stehen Hilfetext, Vorlagen und Schließen.
 */
abstract class PanelScreen extends Screen {

    protected static final int RED = 0xFFE5262B;
    protected static final int DARK_RED = 0xFF6E0C10;
    protected static final int DIM_RED = 0xFF3A0508;
    protected static final int WHITE = 0xFFFFFFFF;
    protected static final int GRAY = 0xFFB0B0B0;
    protected static final int DARK = 0xFF707070;
    protected static final int GOLD = 0xFFFFB13B;
    protected static final int GOOD = 0xFF55E06A;
    protected static final int MEDIUM = 0xFFFFD23B;
    protected static final int BAD = 0xFFFF4040;

    /**
     * Height of a list row and side of the square −, + and × buttons.
     */
    private static final int ROW = 14;
    /**
     * Extra height taken by a group heading.
     */
    private static final int GROUP = 16;
    /**
     * Width of a row's value bar.
     */
    private static final int BAR = 86;

    /** Eine Stellschraube: Bezeichnung, Wertebereich, Hilfetext und Anzeige. */
    protected record Row(String id, String group, String label, String help,
                         int min, int max, int step, int standard, IntFunction<String> show) {
    }

    /**
     * Clickable rectangle recorded while drawing; x1 and y1 are exclusive.
     */
    private record Hit(int x0, int y0, int x1, int y1, Runnable action) {
        boolean contains(double x, double y) {
            return x >= x0 && x < x1 && y >= y0 && y < y1;
        }
    }

    private final String heading;
    /**
     * Rebuilt every frame, so a click acts on the layout that was last drawn.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * List scroll offset in pixels, kept within 0..maxScroll.
     */
    private int scroll;
    private int maxScroll;
    /**
     * Index into rows() of the bar being dragged, or -1; visible to subclasses.
     */
    protected int dragging = -1;
    /**
     * Left edge of the bars from the last frame, needed by dragTo between frames.
     */
    private int barX;

    protected PanelScreen(String heading) {
        super(Component.literal(heading));
        this.heading = heading;
    }

    /** Die Stellschrauben in Anzeigereihenfolge — wird bei jedem Frame neu gelesen. */
    protected abstract List<Row> rows();

    /**
     * Current value of the row at this index in rows().
     */
    protected abstract int value(int row);

    /**
     * Called by set only with a value already clamped to the row's range and different from
     * value(row).
     */
    protected abstract void change(int row, int value);

    protected abstract String status();

    protected abstract String verdict();

    protected abstract int verdictColor();

    protected abstract String detail();

    protected abstract List<String> presets();

    protected abstract void applyPreset(String preset);

    protected abstract String hint();

    /** Die Bezeichnung des Standardwerts im Hilfetext. */
    protected String standardName() {
        return "Standard";
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xE8000000);
        g.fillGradient(0, 0, this.width, 46, 0x70B00E12, 0x00000000);
    }

    /**
     * Every change path goes through here. With min 0 and max 10, a request of 12 becomes 10, and
     * nothing is called if the row already holds 10.
     */
    private void set(int row, int value) {
        Row r = rows().get(row);
        int clamped = Math.clamp(value, r.min(), r.max());
        if (clamped != value(row)) {
            change(row, clamped);
        }
    }

    private void click() {
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Draws a framed button that highlights under the pointer, with the label centred for an
     * 8-unit font line. It records a hit that plays the click sound before running the action.
     */
    private void button(GuiGraphicsExtractor g, int x, int y, int w, int h, String label, int mouseX, int mouseY,
                        Runnable action) {
        boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        g.fill(x, y, x + w, y + h, hover ? RED : DARK_RED);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, hover ? DARK_RED : 0xFF0C0C0C);
        g.centeredText(this.font, label, x + w / 2, y + (h - 8) / 2, hover ? WHITE : 0xFFE8C8C8);
        this.hits.add(new Hit(x, y, x + w, y + h, () -> {
            click();
            action.run();
        }));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Hits are cleared first because the drawing below registers them anew.
        this.hits.clear();
        List<Row> rows = rows();
        // The panel is at most 440 wide, with at least 8 units of margin on each side, and is
        // centred.
        int panelW = Math.min(this.width - 16, 440);
        int x0 = (this.width - panelW) / 2;
        int x1 = x0 + panelW;

        // Kopf
        g.pose().pushMatrix();
        g.pose().translate(this.width / 2F, 6);
        g.pose().scale(1.5F, 1.5F);
        g.centeredText(this.font, Component.literal(this.heading).withStyle(ChatFormatting.BOLD), 0, 0, RED);
        g.pose().popMatrix();
        String head = status() + "  –  ";
        int headW = this.font.width(head) + this.font.width(verdict());
        // The status line is centred but never starts left of the panel.
        int hx = Math.max(x0, (this.width - headW) / 2);
        g.text(this.font, head, hx, 23, GRAY);
        g.text(this.font, verdict(), hx + this.font.width(head), 23, verdictColor());
        g.centeredText(this.font, detail(), this.width / 2, 34, DARK);

        // Liste
        int top = 48;
        int bottom = this.height - 72;
        g.fill(x0, top - 2, x1, top - 1, DARK_RED);
        g.fill(x0, bottom + 1, x1, bottom + 2, DARK_RED);
        // This first pass totals the list height. Every row adds ROW and each change of group adds
        // GROUP, so two groups of three rows give 2·16 + 6·14 = 116. The group starts empty, so
        // rows with an empty group get no heading.
        int content = 0;
        String group = "";
        for (Row r : rows) {
            if (!r.group().equals(group)) {
                group = r.group();
                content += GROUP;
            }
            content += ROW;
        }
        // Clamped again here because a changed window or row count can shrink maxScroll.
        this.maxScroll = Math.max(0, content - (bottom - top));
        this.scroll = Math.clamp(this.scroll, 0, this.maxScroll);
        // From right to left: the × button, a gap, the + button, a gap, the bar and a gap. With x1
        // = 448, the bar starts at 322.
        this.barX = x1 - ROW - 4 - ROW - 4 - BAR - 4;

        int hovered = -1;
        // Scissoring clips rows and headings partly scrolled out of the list area.
        g.enableScissor(x0, top, x1, bottom);
        int y = top - this.scroll;
        group = "";
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            if (!r.group().equals(group)) {
                group = r.group();
                Component title = Component.literal(group.toUpperCase(Locale.ROOT)).withStyle(ChatFormatting.BOLD);
                g.text(this.font, title, x0 + 2, y + 6, RED);
                g.fill(x0 + 6 + this.font.width(title), y + 10, x1, y + 11, DIM_RED);
                y += GROUP;
            }
            // Rows entirely outside the list are skipped but still advance y, so later rows keep
            // their positions.
            if (y + ROW <= top || y >= bottom) {
                y += ROW;
                continue;
            }
            int v = value(i);
            boolean changed = v != r.standard();
            // Hover counts only the visible part of a row, clipped to the list.
            boolean over = mouseX >= x0 && mouseX < x1 && mouseY >= Math.max(y, top)
                    && mouseY < Math.min(y + ROW, bottom);
            // The dragged row stays highlighted and keeps the help text even when the pointer
            // leaves it.
            if (over || this.dragging == i) {
                hovered = i;
                g.fill(x0, y, x1, y + ROW, 0x38E5262B);
            }
            if (changed) {
                g.fill(x0, y + 2, x0 + 2, y + ROW - 2, RED);
            }
            g.text(this.font, r.label(), x0 + 7, y + 3, changed ? WHITE : GRAY);
            String shown = r.show().apply(v);
            // The value text is right-aligned to end 4 units before the − button.
            g.text(this.font, shown, this.barX - 8 - ROW - this.font.width(shown), y + 3, changed ? GOLD : WHITE);

            // The index is copied for the lambdas, which need an effectively final variable.
            int index = i;
            // Rows get hits only while the pointer is vertically inside the list, so a click
            // outside it cannot reach the clipped part of a row. The − box is still drawn in that
            // case.
            boolean clickable = mouseY >= top && mouseY < bottom;
            int by = y + 1;
            if (clickable) {
                button(g, this.barX - 4 - ROW, by, ROW, 12, "−", mouseX, mouseY, () -> set(index, value(index) - r.step()));
            } else {
                g.fill(this.barX - 4 - ROW, by, this.barX - 4, by + 12, DARK_RED);
            }
            // span is at least 1, so a row with min equal to max does not divide by zero.
            int span = Math.max(1, r.max() - r.min());
            g.fill(this.barX, y + 5, this.barX + BAR, y + ROW - 5, 0xFF1E1E1E);
            // Fill length is proportional: min 0, max 20 and value 5 give 86·5/20 = 21.5, rounded
            // to 22.
            g.fill(this.barX, y + 5, this.barX + Math.round((float) (BAR * (v - r.min())) / span),
                    y + ROW - 5, changed ? RED : DARK_RED);
            // Standard marker, placed no further right than the bar's last pixel.
            int sx = Math.min(this.barX + Math.round((float) (BAR * (r.standard() - r.min())) / span),
                    this.barX + BAR - 1);
            g.fill(sx, y + 3, sx + 1, y + ROW - 3, GRAY);
            // Der 3 Pixel breite Regler bleibt innerhalb des Balkens.
            int kx = this.barX + Math.round((float) ((BAR - 3) * (v - r.min())) / span);
            g.fill(kx, y + 2, kx + 3, y + ROW - 2, WHITE);
            if (clickable) {
                // A press on the bar, one unit wider on each side, only starts dragging;
                // mouseClicked then moves the value to the pointer.
                this.hits.add(new Hit(this.barX - 1, y + 1, this.barX + BAR + 1, y + ROW - 1, () -> this.dragging = index));
                button(g, this.barX + BAR + 4, by, ROW, 12, "+", mouseX, mouseY, () -> set(index, value(index) + r.step()));
                // The × reset appears only when the value differs from its standard.
                if (changed) {
                    button(g, this.barX + BAR + 4 + ROW + 4, by, ROW, 12, "×", mouseX, mouseY, () -> set(index, r.standard()));
                }
            }
            y += ROW;
        }
        g.disableScissor();

        if (this.maxScroll > 0) {
            int track = bottom - top;
            // Thumb length is the visible share of the track, at least 12: a 200-unit track over
            // 400 units of content gives 100. The thumb moves in proportion to scroll.
            int thumb = Math.max(12, track * track / content);
            int ty = top + (track - thumb) * this.scroll / this.maxScroll;
            g.fill(x1 + 2, top, x1 + 4, bottom, 0xFF1E1E1E);
            g.fill(x1 + 2, ty, x1 + 4, ty + thumb, RED);
        }

        // Hilfetext
        int fy = bottom + 6;
        // The hovered or dragged row shows its help with range and standard; otherwise the page
        // hint appears.
        if (hovered >= 0) {
            Row r = rows.get(hovered);
            String range = "  [" + r.show().apply(r.min()) + " – " + r.show().apply(r.max()) + ", " + standardName() + " "
                    + r.show().apply(r.standard()) + "]";
            g.textWithWordWrap(this.font, Component.literal(r.help()).append(Component.literal(range)
                    .withStyle(ChatFormatting.DARK_GRAY)), x0 + 2, fy, panelW - 4, 0xFFE0E0E0);
        } else {
            g.textWithWordWrap(this.font, Component.literal(hint()), x0 + 2, fy, panelW - 4, DARK);
        }

        // Vorlagen & Schließen
        int by = this.height - 22;
        int bx = x0;
        g.text(this.font, "Vorlagen:", bx, by + 5, GRAY);
        bx += this.font.width("Vorlagen:") + 6;
        // Preset buttons run left to right after the label, each sized to its text.
        for (String preset : presets()) {
            int w = this.font.width(preset) + 12;
            button(g, bx, by, w, 16, preset, mouseX, mouseY, () -> applyPreset(preset));
            bx += w + 4;
        }
        button(g, x1 - 62, by, 62, 16, "Schließen", mouseX, mouseY, this::onClose);
    }

    /**
     * Maps the pointer's x to a fraction of the bar, then to a value snapped to steps counted from
     * min. With min 0, max 100, step 10 and the pointer 30 units into the bar: 30/86 ≈ 0.349 gives
     * raw 35, which is 3.5 steps, rounded to 4, so 40.
     */
    private void dragTo(double mouseX) {
        List<Row> rows = rows();
        // rows() is read anew, so a dragged index no longer in the list is ignored.
        if (this.dragging < 0 || this.dragging >= rows.size()) {
            return;
        }
        Row r = rows.get(this.dragging);
        double f = Math.clamp((mouseX - this.barX) / (double) BAR, 0.0, 1.0);
        int raw = r.min() + (int) Math.round(f * (r.max() - r.min()));
        set(this.dragging, r.min() + Math.round((float) (raw - r.min()) / r.step()) * r.step());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        // Linke Maustaste
        if (click.button() == 0) {
            // Hits are tested in drawing order on a copy of the list, and the first one containing
            // the point runs.
            for (Hit h : List.copyOf(this.hits)) {
                if (h.contains(click.x(), click.y())) {
                    h.action().run();
                    // A hit on a bar sets dragging, so the value jumps to the click position at
                    // once.
                    if (this.dragging >= 0) {
                        dragTo(click.x());
                    }
                    return true;
                }
            }
        }
        // Clicks that hit nothing, or other buttons, go to Screen.
        return super.mouseClicked(click, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        // While dragging, every drag event updates the value from the pointer's x.
        if (this.dragging >= 0) {
            dragTo(click.x());
            return true;
        }
        return super.mouseDragged(click, offsetX, offsetY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        if (this.dragging >= 0) {
            // Releasing ends the drag with a click sound; a release with no drag goes to Screen.
            this.dragging = -1;
            click();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch moves two rows (28 units), and a positive scrollY lowers the offset.
        // The event is always consumed.
        this.scroll = Math.clamp(this.scroll - (int) Math.round(scrollY * ROW * 2), 0, this.maxScroll);
        return true;
    }
}
