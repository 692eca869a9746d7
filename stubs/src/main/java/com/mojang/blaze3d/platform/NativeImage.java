// Stand-in for the game's NativeImage (our own code, written from the project's callers): an RGBA image in memory.
package com.mojang.blaze3d.platform;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
	public enum Format { RGBA }

	private BufferedImage image;

	public NativeImage(Format format, int width, int height, boolean clear) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	private NativeImage(BufferedImage image) {
		this.image = image;
	}

	public static NativeImage read(byte[] png) throws IOException {
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(png));
		if (read == null) throw new IOException("not an image");
		BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
		argb.getGraphics().drawImage(read, 0, 0, null);
		return new NativeImage(argb);
	}

	public Format format() {
		return Format.RGBA;
	}

	public int getWidth() {
		return image().getWidth();
	}

	public int getHeight() {
		return image().getHeight();
	}

	/** Scales the rectangle x, y, w, h of this image onto the whole of target, blending neighbours. */
	public void resizeSubRectTo(int x, int y, int w, int h, NativeImage target) {
		Graphics2D g = target.image().createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image(), 0, 0, target.getWidth(), target.getHeight(), x, y, x + w, y + h, null);
		g.dispose();
	}

	public BufferedImage image() {
		if (image == null) throw new IllegalStateException("image is closed");
		return image;
	}

	@Override
	public void close() {
		image = null;
	}
}
