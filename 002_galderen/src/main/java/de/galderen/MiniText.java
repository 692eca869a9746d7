/*
 * Turns a string with angle-bracket tags into one chat Component. parse reads the input once,
 * keeping a stack of open tag frames and a buffer of pending text. Whenever the stack is about to
 * change, flush turns the buffer into a Segment whose style is built from the stack at that
 * moment. Once the input is done, each segment is appended, and gradient segments are split into
 * one coloured component per code point. canonical normalises tag names, frame turns a tag into a
 * Frame, and color resolves hex or named colours.
 */
package de.galderen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Kleiner MiniMessage-artiger Parser, der eine {@link Component} liefert.
 *
 * <ul>
 *   <li>Formate: {@code bold}, {@code italic}, {@code underlined}, {@code strikethrough}, {@code obfuscated}</li>
 *   <li>Farben: {@code <red>} (alle Vanilla-Namen), {@code <#FF0000>}, {@code <color:red>}</li>
 *   <li>{@code <gradient:#FF0000:#00FF00[:phase]>} (beliebig viele Farben, dazwischen wird interpoliert)</li>
 *   <li>Zeilenumbruch: {@code <newline>} oder {@code <br>}</li>
 *   <li>Schliessen: {@code </tag>}; {@code <reset>} schliesst alle offenen Tags</li>
 *   <li>Maskierung: {@code \<}; unbekannte Tags bleiben als Text stehen</li>
 * </ul>
 *
 * <p>Bei Farbverlaeufen wird die Farbe pro Zeichen gesetzt.</p>
 */
public final class MiniText {
    private MiniText() {
    }

    public static Component parse(String input) {
        List<Frame> going = new ArrayList<>();
        List<Segment> done = new ArrayList<>();
        StringBuilder text = new StringBuilder();

        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);
            // A '<' without a later '>', or with another '<' before that '>', is kept as normal text.
            int tag = c == '<'
                    ? input.indexOf('>', i)
                    : -1;
            if (tag >= 0 && input.lastIndexOf('<', tag) != i) tag = -1;

            // Only a backslash directly before '<' is an escape: both characters are consumed and
            // a literal '<' is kept. This check overrides the tag found above, so "\<b>" stays as
            // the text "<b>".
            if (c == '\\' && i + 1 < input.length() && input.charAt(i + 1) == '<') {
                text.append('<');
                i += 2;
                continue;
            }

            if (tag < 0) {
                text.append(c);
                i++;
                continue;
            }

            String content = input.substring(i + 1, tag);
            // Lowercasing makes tag names and hex digits case-insensitive, so "<RED>" and
            // "<#Ff0000>" both match the lowercase entries in COLORS.
            String lower = content.toLowerCase(Locale.ROOT);

            // A line break goes into the pending text without a flush, so it carries the current
            // style.
            if (lower.equals("newline") || lower.equals("br")) {
                text.append('\n');
            } else if (lower.equals("reset")) {
                // Flushing first keeps the styles on the text that comes before the reset.
                flush(text, going, done);
                going.clear();
            } else if (lower.startsWith("/")) {
                // A closing tag pops the most recent frame with the same canonical name and every
                // frame opened after it. For example, in "<b><red>x</b>y" the y ends up unstyled.
                // Because every colour name maps to "color", "</red>" also closes "<#00ff00>". A
                // closing tag with no match is dropped without trace.
                String name = canonical(lower.substring(1));
                for (int k = going.size() - 1; k >= 0; k--) {
                    if (going.get(k).name.equals(name)) {
                        flush(text, going, done);
                        while (going.size() > k) going.remove(going.size() - 1);
                        break;
                    }
                }
            } else {
                Frame frame = frame(lower);

                // frame returns null for unknown names and for bad values such as "<color:xyz>",
                // and then the whole tag stays in the text.
                if (frame == null) {
                    text.append(input, i, tag + 1); // Tag bleibt als Text stehen
                } else {
                    // The flush must come before the push, or the earlier text would pick up the
                    // new style.
                    flush(text, going, done);
                    going.add(frame);
                }
            }
            i = tag + 1;
        }
        // This last flush catches trailing text, and tags that are still open still apply to it.
        flush(text, going, done);

        MutableComponent out = Component.empty();
        for (Segment s : done) {
            if (s.gradient == null) {
                out.append(Component.literal(s.text).setStyle(s.style));
                continue;
            }
            // Colors are computed only after the final flush, when the gradient knows its full
            // length; one gradient object runs on across all of its segments.
            // One color per code point, so a character outside the BMP (an emoji) stays whole.
            for (int k = 0; k < s.text.length(); k += Character.charCount(s.text.codePointAt(k))) {
                // Each call moves the shared gradient's counter forward, so the colours run on
                // across all segments of one gradient in order.
                int color = s.gradient.color();
                out.append(Component.literal(Character.toString(s.text.codePointAt(k)))
                        .setStyle(s.style.withColor(color)));
            }
        }
        return out;
    }

    private static void flush(StringBuilder text, List<Frame> going, List<Segment> done) {
        if (text.isEmpty()) return;

        // The style is built from the bottom of the stack to the top, so inner tags override outer
        // ones. A later gradient replaces an earlier one, and a later fixed colour cancels it.
        Style style = Style.EMPTY;
        Gradient gradient = null;
        for (Frame f : going) {
            if (f.gradient != null) gradient = f.gradient;
            else {
                style = f.style.apply(style);
                if (f.name.equals("color")) {
                    gradient = null; // eine spaetere feste Farbe schlaegt einen aeusseren Gradienten
                }
            }
        }
        if (gradient != null) {
            // The length is counted in code points to match the per-code-point loop in parse. An
            // empty buffer returns early, so it adds nothing.
            gradient.length += text.codePointCount(0, text.length());
        }
        done.add(new Segment(text.toString(), style, gradient));
        text.setLength(0);
    }

    /* --- Farben und Tags -------------------------------------------------------------------- */

    /** Farbverlauf ueber die eingeschlossene Reichweite. */
    private static final class Gradient {
        final List<Integer> colors = new ArrayList<>();
        /** Drehung des Verlaufs: 1 entspricht einem kompletten Durchlauf. */
        double phase;
        /**
         * length is the total number of code points across all segments; next is the index of the
         * character that gets the next colour.
         */
        int length;
        int next;

        int color() {
            // With length 4, the characters get t = 0, 0.25, 0.5 and 0.75 in turn.
            double t = length <= 1 ? 0 : (double) next / length;
            next++;
            // A negative phase becomes 1 + phase, so -0.25 shifts t by 0.75. The modulo then wraps
            // t back into the range 0 to under 1.
            t = (t + (phase < 0 ? 1 + phase : phase)) % 1;

            double scaled = t * (colors.size() - 1);
            // The min keeps i + 1 inside the list. For example, with three colours and t = 0.75,
            // scaled is 1.5, so i = 1 and f = 0.5, which lands halfway between colours 1 and 2.
            int i = Math.min((int) scaled, colors.size() - 2);
            double f = scaled - i;
            int a = colors.get(i);
            int b = colors.get(i + 1);
            // Each channel is blended on its own and rounded. For example, blending 0xFF0000 with
            // 0x00FF00 at f = 0.5 gives 128, 128 and 0, which is 0x808000.
            int r = (int) Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * f);
            int g = (int) Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * f);
            int bl = (int) Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * f);
            return (r << 16) | (g << 8) | bl;
        }
    }

    /**
     * Exactly one of style and gradient is set; flush checks gradient first.
     */
    private record Frame(String name, UnaryOperator<Style> style, Gradient gradient) {
    }

    private record Segment(String text, Style style, Gradient gradient) {
    }

    private static String canonical(String name) {
        int colon = name.indexOf(':');
        // The argument after the colon is dropped before the aliases are mapped. Any bare
        // '#'-value or known colour name becomes "color".
        String base = colon < 0 ? name : name.substring(0, colon);
        return switch (base) {
            case "b" -> "bold";
            case "i", "em" -> "italic";
            case "u" -> "underlined";
            case "st" -> "strikethrough";
            case "obf" -> "obfuscated";
            case "c", "colour" -> "color";
            default -> base.startsWith("#") || COLORS.containsKey(base) ? "color" : base;
        };
    }

    private static Frame frame(String tag) {
        String[] parts = tag.split(":");
        String name = canonical(tag);

        return switch (name) {
            case "bold" -> new Frame(name, s -> s.withBold(true), null);
            case "italic" -> new Frame(name, s -> s.withItalic(true), null);
            case "underlined" -> new Frame(name, s -> s.withUnderlined(true), null);
            case "strikethrough" -> new Frame(name, s -> s.withStrikethrough(true), null);
            case "obfuscated" -> new Frame(name, s -> s.withObfuscated(true), null);
            case "color" -> {
                // "<color:gold>" takes parts[1], while "<red>" or "<#ff0000>" takes parts[0]. A
                // bare "<color>" looks up "color", finds nothing, and so stays as text.
                String value = (parts[0].equals("c") || parts[0].startsWith("col")) && parts.length > 1
                        ? parts[1] : parts[0];
                Integer rgb = color(value);
                yield rgb == null ? null : new Frame(name, s -> s.withColor(rgb), null);
            }
            case "gradient" -> {
                Gradient g = new Gradient();
                // Every argument must be a colour, except the last, which may be a phase number
                // clamped to -1..1. Any other value rejects the whole tag, for example
                // "<gradient:red:foo:blue>".
                for (int k = 1; k < parts.length; k++) {
                    Integer rgb = color(parts[k]);
                    if (rgb != null) g.colors.add(rgb);
                    else if (k == parts.length - 1) {
                        try {
                            g.phase = Math.clamp(Double.parseDouble(parts[k]), -1, 1);
                        } catch (NumberFormatException e) {
                            yield null;
                        }
                    } else yield null;
                }
                // No colours defaults to white then black. A single colour is doubled, which gives
                // a flat colour; either way color() always has at least two entries.
                if (g.colors.isEmpty()) g.colors.addAll(List.of(0xFFFFFF, 0x000000));
                if (g.colors.size() == 1) g.colors.add(g.colors.get(0));
                yield new Frame(name, null, g);
            }
            default -> null;
        };
    }

    private static Integer color(String name) {
        // Only the six-digit form is read as hex. "#fff" falls through to the name lookup and
        // returns null.
        if (name.startsWith("#") && name.length() == 7) {
            try {
                return Integer.parseInt(name.substring(1), 16);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return COLORS.get(name);
    }

    /** Farbwerte der Vanilla-Formatcodes, RGB ohne Alpha. */
    private static final Map<String, Integer> COLORS = Map.ofEntries(
            Map.entry("black", 0x000000),
            Map.entry("dark_blue", 0x0000AA),
            Map.entry("dark_green", 0x00AA00),
            Map.entry("dark_aqua", 0x00AAAA),
            Map.entry("dark_red", 0xAA0000),
            Map.entry("dark_purple", 0xAA00AA),
            Map.entry("gold", 0xFFAA00),
            Map.entry("gray", 0xAAAAAA),
            Map.entry("grey", 0xAAAAAA),
            Map.entry("dark_gray", 0x555555),
            Map.entry("dark_grey", 0x555555),
            Map.entry("blue", 0x5555FF),
            Map.entry("green", 0x55FF55),
            Map.entry("aqua", 0x55FFFF),
            Map.entry("red", 0xFF5555),
            Map.entry("light_purple", 0xFF55FF),
            Map.entry("yellow", 0xFFFF55),
            Map.entry("white", 0xFFFFFF)
    );
}
