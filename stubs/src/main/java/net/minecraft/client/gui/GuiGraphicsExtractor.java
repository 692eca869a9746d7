// Stand-in for the game's GuiGraphicsExtractor (our own code, written from the project's callers): draws GUI
// shapes, text and textures at once into the frame image, through the pose (GUI units) and the GUI scale.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem.GpuSampler;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
	/** A text drawn this frame, with its box in GUI units. */
	public record DrawnText(String text, float x, float y, float width, float height) {}

	private final Graphics2D g;
	private final int scale, guiWidth, guiHeight;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final List<DrawnText> texts = new ArrayList<>();

	public GuiGraphicsExtractor(BufferedImage target, int scale) {
		this.g = target.createGraphics();
		this.scale = scale;
		this.guiWidth = target.getWidth() / scale;
		this.guiHeight = target.getHeight() / scale;
		g.setComposite(AlphaComposite.SrcOver);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}

	public int guiWidth() {
		return guiWidth;
	}

	public int guiHeight() {
		return guiHeight;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	public List<DrawnText> texts() {
		return texts;
	}

	/** Starts a new layer. Everything here is drawn at once in call order, so a later stratum already lies on top. */
	public void nextStratum() {
	}

	private void transform() {
		Matrix3x2f m = pose;
		AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
		t.concatenate(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
		g.setTransform(t);
	}

	public void fill(int x0, int y0, int x1, int y1, int argb) {
		if (argb >>> 24 == 0) return;
		transform();
		g.setPaint(new Color(argb, true));
		g.fill(new Rectangle2D.Float(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0)));
	}

	public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
		transform();
		g.setPaint(new GradientPaint(0, y0, new Color(top, true), 0, y1, new Color(bottom, true)));
		g.fill(new Rectangle2D.Float(x0, y0, x1 - x0, y1 - y0));
	}

	public void blit(GpuTextureView texture, GpuSampler sampler, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
		BufferedImage src = texture.image();
		transform();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, sampler.filter() == FilterMode.LINEAR
				? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		int w = src.getWidth(), h = src.getHeight();
		g.drawImage(src, x0, y0, x1, y1, Math.round(u0 * w), Math.round(v0 * h), Math.round(u1 * w), Math.round(v1 * h), null);
	}

	/**
	 * Each call replaces the clip outright and disableScissor clears it entirely, so a scissor set
	 * inside another is not intersected with the outer one, and the outer one is not restored
	 * afterwards; the game's GuiGraphics instead keeps a stack of scissor areas that intersects
	 * nested ones and pops back to the previous area.
	 */
	public void enableScissor(int x0, int y0, int x1, int y1) {
		Vector2f a = pose.transformPosition(new Vector2f(x0, y0)), b = pose.transformPosition(new Vector2f(x1, y1));
		g.setTransform(new AffineTransform());
		g.setClip(new Rectangle2D.Float(a.x * scale, a.y * scale, (b.x - a.x) * scale, (b.y - a.y) * scale));
	}

	public void disableScissor() {
		g.setClip(null);
	}

	public void text(Font font, String text, int x, int y, int color) {
		text(font, Component.literal(text), x, y, color);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		if (text.getString().isEmpty()) return;
		transform();
		float at = x;
		for (Font.Part p : Font.parts(text, Style.EMPTY)) {
			if (p.text().isEmpty()) continue;
			Style s = p.style();
			g.setFont(font.awt(s));
			g.setPaint(new Color(s.color() != null ? 0xFF000000 | s.color() : color, true));
			g.drawString(p.text(), at, y + 7);
			at += font.width(p.text(), s);
		}
		Vector2f a = pose.transformPosition(new Vector2f(x, y)), b = pose.transformPosition(new Vector2f(at, y + font.lineHeight));
		texts.add(new DrawnText(text.getString(), a.x, a.y, b.x - a.x, b.y - a.y));
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color);
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color);
	}

	/** Breaks the text at spaces (and line breaks) into lines no wider than width, keeping each part's style. */
	public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
		// A single word wider than width is left whole on its own line here, overflowing it, while
		// the game's own line splitting breaks such a word between characters.
		MutableComponent line = Component.empty();
		float used = 0;
		for (Font.Part p : Font.parts(text, Style.EMPTY)) {
			for (String word : p.text().split("(?<=[ \n])")) {
				String bare = word.strip();
				if (used > 0 && used + font.width(bare, p.style()) > width) {
					text(font, line, x, y, color);
					y += font.lineHeight;
					line = Component.empty();
					used = 0;
				}
				String shown = (used == 0 ? word.stripLeading() : word).replace("\n", "");
				line.append(Component.literal(shown).setStyle(p.style()));
				used += font.width(shown, p.style());
				if (word.endsWith("\n")) used = width + 1f;
			}
		}
		text(font, line, x, y, color);
	}

	public void close() {
		g.dispose();
	}
}
