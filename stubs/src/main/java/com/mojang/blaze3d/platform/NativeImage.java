// Stand-in for the game's NativeImage (our own code, written from the project's callers): RGBA pixels from PNG bytes.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
	public enum Format { RGBA }

	private final Format format;
	private final BufferedImage image;

	public NativeImage(Format format, int width, int height, boolean zero) {
		this.format = format;
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public static NativeImage read(byte[] png) throws IOException {
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(png));
		if (src == null) throw new IOException("not a PNG");
		NativeImage n = new NativeImage(Format.RGBA, src.getWidth(), src.getHeight(), false);
		n.image.getGraphics().drawImage(src, 0, 0, null);
		return n;
	}

	public Format format() { return format; }
	public int getWidth() { return image.getWidth(); }
	public int getHeight() { return image.getHeight(); }
	public BufferedImage image() { return image; }

	public void resizeSubRectTo(int x, int y, int w, int h, NativeImage to) {
		to.image.getGraphics().drawImage(image, 0, 0, to.getWidth(), to.getHeight(), x, y, x + w, y + h, null);
	}

	@Override
	public void close() {}
}
