// Stand-in for the game's GPU texture view (our own code, written from the project's callers): an uploaded image.
package com.mojang.blaze3d.textures;

import java.awt.image.BufferedImage;

public final class GpuTextureView {
	private BufferedImage image;

	public GpuTextureView(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage image() {
		if (image == null) throw new IllegalStateException("texture is closed");
		return image;
	}

	public void close() {
		image = null;
	}
}
